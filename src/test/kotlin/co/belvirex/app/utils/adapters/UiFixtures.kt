package co.belvirex.app.utils.adapters

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.gid
import co.belvirex.app.utils.storefront
import com.shopify.buy3.Storefront
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A plain activity, as a screen of the larger app, in the shop's currency (USD). */
fun plainActivity(): AppCompatActivity {
    // Set before the activity is built so prices are formatted in USD.
    BelvirexConfiguration.shop = storefront("""{"shop":{"paymentSettings":{"currencyCode":"USD"}}}""").shop
    return Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
}

/** Shows [adapter] in a RecyclerView of [activity] and lays it out. */
fun Activity.show(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)) =
    RecyclerView(this).also {
        it.layoutManager = layoutManager
        it.adapter = adapter
        // A fixed 1080 x 4000 area lets every row in these tests be laid out without scrolling.
        setContentView(it, FrameLayout.LayoutParams(1080, 4000))
        layOut(it)
    }

fun layOut(view: View) {
    // The first idle runs pending posts such as adapter updates. The second idle runs what layout
    // posted.
    shadowOf(Looper.getMainLooper()).idle()
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    view.layout(0, 0, 1080, 4000)
    shadowOf(Looper.getMainLooper()).idle()
}

/** A catalog product in sizes S, M and L at 20, 22 and 24 USD, compare-at 30; [available] tells which sizes are in stock. */
fun catalogProduct(rawId: Int = 1, title: String = "Linen Tee", available: List<Boolean> = listOf(true, false, true)): Storefront.Product {
    // Variant ids are rawId * 10 + index, so rawId 2 gives 20, 21, 22. Prices are "2$i.00": 20.00,
    // 21.00, 22.00.
    val variants = listOf("S", "M", "L").mapIndexed { i, size ->
        """{"node":{"__typename":"ProductVariant","id":"${gid("ProductVariant", rawId * 10 + i)}","title":"$size","sku":"SKU-$size",
        "availableForSale":${available[i]},"priceV2":{"amount":"2$i.00","currencyCode":"USD"},"compareAtPriceV2":{"amount":"30.00","currencyCode":"USD"},
        "selectedOptions":[{"name":"Size","value":"$size"}]}}"""
    }
    // The product is available if any size is.
    return storefront("""{"node":{"__typename":"Product","id":"${gid("Product", rawId)}","handle":"tee-$rawId","title":"$title","tags":[],
        "availableForSale":${available.any { it }},"options":[{"id":"o1","name":"Size","values":["S","M","L"]}],
        "images":{"edges":[{"node":{"originalSrc":"https://cdn.example/tee-$rawId.jpg","transformedSrc":"https://cdn.example/tee-$rawId.jpg"}}]},
        "variants":{"edges":[${variants.joinToString(",")}]}}}""").node as Storefront.Product
}

fun collection() = storefront("""{"node":{"__typename":"Collection","id":"${gid("Collection", 7)}","title":"Summer","handle":"summer"}}""").node as Storefront.Collection

/** Taps [view] past the one-second guard of the app's safe click listener. */
fun tap(view: View) {
    // Two seconds, so even back-to-back taps in one test each clear the guard.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
