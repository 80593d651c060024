/*
 * Launches SailthruNotificationHandlerActivity through AppHost with intents carrying notification
 * payload extras, and checks which screen it starts and which extras it passes on. When a payload
 * names several targets, the expected precedence is product, then variant, then collection, then
 * cart. Two more tests check that pending intents built for separate notifications keep their own
 * payloads, and that a payload naming no screen finishes without starting anything.
 */
package co.belvirex.app.modules

import android.content.Intent
import co.belvirex.app.AppHost
import co.belvirex.app.AppHost.Outcome
import androidx.core.os.bundleOf
import co.belvirex.app.utils.sailthru.SailthruNotificationIntentBuilder
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SailthruNotificationHandlerActivityTest {

    /**
     * Each pair becomes a string extra on the intent that targets the handler.
     */
    private fun tap(vararg payload: Pair<String, String>) =
        Intent(AppHost.application, SailthruNotificationHandlerActivity::class.java).apply { payload.forEach { putExtra(it.first, it.second) } }

    /**
     * The cast fails the test if AppHost reports anything but a started activity.
     */
    private fun open(vararg payload: Pair<String, String>) = (AppHost.launch(tap(*payload)) as Outcome.Started).intent

    @Test
    fun aTappedNotificationOpensTheScreenItsPayloadNames() {
        // the product wins over the variant
        val product = open("product_id" to "7000000000101", "variant_id" to "400000001011")
        assertEquals("co.belvirex.app.productdetails.modules.details.ProductDetailsActivity", product.component?.className)
        assertEquals(listOf("7000000000101", null), listOf(product.getStringExtra("product_id"), product.getStringExtra("variant_id")))
        assertEquals(ProductViewSource.push_notification_direct, product.getSerializableExtra("source"))

        // A variant wins over a collection and opens the same product-details screen, passing only
        // variant_id.
        val variant = open("variant_id" to "400000001011", "collection_id" to "300000000301")
        assertEquals(product.component, variant.component)
        assertEquals(listOf(null, "400000001011"), listOf(variant.getStringExtra("product_id"), variant.getStringExtra("variant_id")))

        // A collection wins over showCart.
        val collection = open("collection_id" to "300000000301", "showCart" to "true")
        assertEquals("co.belvirex.app.collection.modules.collection.CollectionActivity", collection.component?.className)
        assertEquals("300000000301", collection.getStringExtra("collection_id"))
        assertEquals(CollectionViewSource.push_notification_direct, collection.getSerializableExtra("source"))

        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", open("showCart" to "true").component?.className)
    }

    @Test
    fun eachNotificationShownKeepsItsOwnPayload() {
        val older = SailthruNotificationIntentBuilder.build(AppHost.application, bundleOf("product_id" to "7000000000101"))!!
        // Sleeping makes sure the two builds do not happen in the same millisecond.
        Thread.sleep(2)
        SailthruNotificationIntentBuilder.build(AppHost.application, bundleOf("product_id" to "7000000000102"))
        // The first pending intent still carries its own product id after a second one is built.
        assertEquals("7000000000101", shadowOf(older).savedIntent.getStringExtra("product_id"))
    }

    @Test
    fun aPayloadNamingNoScreenOpensNothing() {
        // A showCart of "false" names no screen.
        val activity = Robolectric.buildActivity(SailthruNotificationHandlerActivity::class.java, tap("showCart" to "false")).setup().get()
        assertTrue(activity.isFinishing)
        // The handler finishes and no activity is started.
        assertNull(shadowOf(AppHost.application).nextStartedActivity)
    }
}
