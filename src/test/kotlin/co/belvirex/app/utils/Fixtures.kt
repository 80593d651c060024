package co.belvirex.app.utils

import android.os.Looper
import androidx.lifecycle.LiveData
import co.belvirex.app.AppHost
import co.belvirex.app.models.app.App
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.promoengine.DiffPromoEngineDataSource
import co.belvirex.app.utils.dataSources.promoengine.PromoEngineDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.backend.Catalog
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.TopLevelResponse
import org.robolectric.Shadows.shadowOf
import java.util.Base64

fun gid(type: String, rawId: Any): String = Base64.getEncoder().encodeToString("gid://shopify/$type/$rawId".toByteArray())

/**
 * Wraps the JSON in "data" so it parses the way a real GraphQL response would.
 */
fun storefront(data: String): Storefront.QueryRoot =
    Storefront.QueryResponse(TopLevelResponse(JsonParser.parseString("{\"data\":$data}").asJsonObject)).data

/**
 * Every variant built here is priced at 20.00 USD.
 */
fun variant(rawId: Int = 11) = storefront("""{"node":{"__typename":"ProductVariant","id":"${gid("ProductVariant", rawId)}",
    "title":"S","priceV2":{"amount":"20.00","currencyCode":"USD"}}}""").node as Storefront.ProductVariant

/**
 * [tags] goes between the brackets as written, so callers pass each tag already quoted.
 */
fun product(rawId: Int = 1, title: String = "Tee", tags: String = "") = storefront("""{"node":{"__typename":"Product",
    "id":"${gid("Product", rawId)}","handle":"tee","title":"$title","tags":[$tags],"images":{"edges":[]}}}""").node as Storefront.Product

/** Loads an app configuration: [app] holds the App's fields, [settings] the Settings' fields. */
fun loadApp(settings: String = "", app: String = "\"nativeCheckout\":true"): App =
    Gson().fromJson("{$app,\"settings\":{$settings}}", App::class.java).also { BelvirexConfiguration.app = it }

// Empties the cart and delivers its LiveData post: a post pending at a test's end is dropped with the looper's queue,
// and the LiveData would then never deliver again
/**
 * Robolectric empties the main looper after each test, but the repositories live on: a LiveData whose postValue was still
 * queued then would never deliver again. Delivers what it holds pending, as the looper would have.
 */
fun deliverPending(liveData: LiveData<*>) {
    val field = { name: String -> LiveData::class.java.getDeclaredField(name).apply { isAccessible = true } }
    // Compared by identity with the NOT_SET sentinel; running the post's runnable delivers the
    // value on the calling thread.
    if (field("mPendingData").get(liveData) !== field("NOT_SET").get(null)) (field("mPostValueRunnable").get(liveData) as Runnable).run()
}

fun clearCart() {
    CartRepository.products = listOf()
    // Delivers the empty cart before the test continues.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Loads an app configuration of the back end's shop [store] and builds the Storefront clients for it. */
fun loadShopApp(settings: String = "", store: String = "demo-store"): App =
    loadApp(settings, "\"nativeCheckout\":true,\"shopifyStore\":\"$store\",\"shopifyApiKey\":\"demo-storefront-token\"")
        .also { ShopifyHelper.setupClient(AppHost.application) }

/** Cart lines of the back end's variants, fetched by their raw ids. */
fun cartItems(vararg variantRawIds: Long): List<CartItem> = AppHost.await {
    // Raw ids are turned into Storefront ids before the lookup.
    ShopifyVariantsDataSource.findVariantsById(variantRawIds.map { Catalog.storefrontId("ProductVariant", "$it") })
}.map { CartItem(it.product, it) }

/** Sets the engine PromoEngineRepository picks once a process, from the configuration the process started with. */
fun usePromoEngine(engine: PromoEngineDataSourceInterface?) {
    // A Kotlin lazy's backing field is named "<property>$delegate".
    val lazy = PromoEngineRepository::class.java.getDeclaredField("dataSource\$delegate").apply { isAccessible = true }.get(null)
    // Overwriting the cached value makes the lazy return [engine], even null, without running its
    // initializer.
    lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, engine)
}

/** Loads the back end's shop, pricing in [currency], with Diff as its promo engine after the other [integrations]. */
fun loadDiffApp(currency: String = "USD", integrations: String = "") {
    // Diff comes last; a non-empty [integrations] must end with a comma.
    loadShopApp(""""integrations":[$integrations{"name":"promo-engine","enabled":true,"fields":{"provider":"diff","url":"https://api.diff.example/v1"}}]""")
    // Replaces the whole shop, so no list of shipping countries is left.
    BelvirexConfiguration.shop = storefront("""{"shop":{"paymentSettings":{"currencyCode":"$currency"}}}""").shop
    usePromoEngine(DiffPromoEngineDataSource())
}
