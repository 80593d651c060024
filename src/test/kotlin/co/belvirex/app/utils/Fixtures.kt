package co.belvirex.app.utils

import android.os.Looper
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.TopLevelResponse
import org.robolectric.Shadows.shadowOf
import java.util.Base64

fun gid(type: String, rawId: Any): String = Base64.getEncoder().encodeToString("gid://shopify/$type/$rawId".toByteArray())

fun storefront(data: String): Storefront.QueryRoot =
    Storefront.QueryResponse(TopLevelResponse(JsonParser.parseString("{\"data\":$data}").asJsonObject)).data

fun variant(rawId: Int = 11) = storefront("""{"node":{"__typename":"ProductVariant","id":"${gid("ProductVariant", rawId)}",
    "title":"S","priceV2":{"amount":"20.00","currencyCode":"USD"}}}""").node as Storefront.ProductVariant

fun product(rawId: Int = 1, title: String = "Tee", tags: String = "") = storefront("""{"node":{"__typename":"Product",
    "id":"${gid("Product", rawId)}","handle":"tee","title":"$title","tags":[$tags],"images":{"edges":[]}}}""").node as Storefront.Product

/** Loads an app configuration: [app] holds the App's fields, [settings] the Settings' fields. */
fun loadApp(settings: String = "", app: String = "\"nativeCheckout\":true"): App =
    Gson().fromJson("{$app,\"settings\":{$settings}}", App::class.java).also { BelvirexConfiguration.app = it }

// Empties the cart and delivers its LiveData post: a post pending at a test's end is dropped with the looper's queue,
// and the LiveData would then never deliver again
fun clearCart() {
    CartRepository.products = listOf()
    shadowOf(Looper.getMainLooper()).idle()
}
