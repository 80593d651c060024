/*
 * Opens the quick-add sheet for the "wrap-dress" product served by a LocalBackend, hosted in a
 * plain activity. It checks the starting variant per collection, option switching, adding to the
 * cart with its tracking event, a refused add, and the "View full details" hand-off. setUp starts
 * the backend, launches the app so its configuration is loaded, then registers fragment-result
 * listeners that append every result the sheet sends to results. tearDown stops the backend and
 * empties the cart, which is global and would otherwise reach the next test.
 */
package co.belvirex.app.modules.quickadd

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.AppHost
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickadd.QuickAddHost.describe
import co.belvirex.app.modules.quickadd.QuickAddHost.tap
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductDialogFragment.Companion.CART_UPDATED_RESULT
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductDialogFragment.Companion.SHOW_PRODUCT_DETAILS_RESULT
import co.belvirex.app.utils.clearCart
import co.belvirex.app.utils.product
import co.belvirex.app.utils.adapters.plainActivity
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.variant
import co.belvirex.backend.LocalBackend
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QuickAddSheetTest {

    private lateinit var backend: LocalBackend
    private lateinit var host: AppCompatActivity
    private val results = mutableListOf<Pair<String, Bundle>>()

    @Before
    fun setUp() {
        backend = LocalBackend().start()
        // Running the launcher intent first completes app start-up, so configuration and shop are
        // loaded before any sheet opens.
        AppHost.launch(AppHost.application.packageManager.getLaunchIntentForPackage(AppHost.application.packageName)!!)
        host = plainActivity()
        // Listeners sit on the host's fragment manager with the host as lifecycle owner, and each
        // result is recorded with its key.
        listOf(CART_UPDATED_RESULT, SHOW_PRODUCT_DETAILS_RESULT).forEach {
            host.supportFragmentManager.setFragmentResultListener(it, host) { key, bundle -> results += key to bundle }
        }
    }

    @After
    fun tearDown() {
        backend.close()
        clearCart()
    }

    // A list of the collection [handle] opens the wrap dress's sheet
    private fun open(handle: String) = QuickAddHost.product("wrap-dress").let { product ->
        QuickAddHost.show(host, product, product.collections.edges.map { it.node }.first { it.handle == handle })
    }

    @Test
    fun theSheetOpensOnTheFirstAvailableVariantThePlusSizeOneInAPlusSizeCollection() {
        // In the plus-size collection the sheet opens on Black 1X at 64.00 with the curve image.
        assertEquals("\"Wrap Dress\" $64.00 image=wrap-black-curve.jpg options: Color: [Black] Red; Size: M [1X] button=\"Add to Cart\"",
            open("curve-dresses").describe())
        // In the regular collection it opens on Black M at 60.00; Red shows as unavailable for M.
        assertEquals("\"Wrap Dress\" $60.00 image=wrap-black.jpg options: Color: [Black] (Red); Size: [M] 1X button=\"Add to Cart\"",
            open("dresses").describe())
    }

    @Test
    fun choosingValuesUpdatesPriceAndImageAndAnUnavailableValueJumpsToTheFirstInStockVariantWithIt() {
        val sheet = open("dresses")
        sheet.tap("Red") // Red M is sold out
        // Picking Red moves Size to 1X, the price to 66.00 and the image to red, while M turns
        // unavailable.
        assertEquals("\"Wrap Dress\" $66.00 image=wrap-red.jpg options: Color: Black [Red]; Size: (M) [1X] button=\"Add to Cart\"", sheet.describe())
        sheet.tap("Black")
        // Going back to Black keeps 1X rather than returning to M.
        assertEquals("\"Wrap Dress\" $64.00 image=wrap-black-curve.jpg options: Color: [Black] Red; Size: M [1X] button=\"Add to Cart\"", sheet.describe())
    }

    @Test
    fun addToBagAddsTheChosenVariantTellsTheHostAndCloses() {
        val sheet = open("curve-dresses")
        sheet.tap("Add to Cart")
        // Adding is asynchronous, so the test waits until the sheet posts a result.
        AppHost.idleUntil { results.isNotEmpty() }

        assertEquals(listOf("Black / 1X x1"), CartRepository.products.map { "${it.variant.title} x${it.count}" })
        // The tracking event can arrive after the result, so it gets its own wait.
        AppHost.idleUntil { backend.tracker.events.any { it["event"].asString == "added_to_cart" } }
        val added = backend.tracker.events.single { it["event"].asString == "added_to_cart" }["properties"].asJsonObject
        // The event records the variant, the quick-add source and type, and the collection the
        // sheet was opened from.
        assertEquals(listOf("400000001412", "collection_quick_add", "quick_add", "300000000341"),
            listOf("shopify_variant_id", "add_source", "add_type", "shopify_collection_id").map { added[it]?.asString })
        assertEquals(listOf(CART_UPDATED_RESULT), results.map { it.first })
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aRefusedAddShowsTheErrorDialog() {
        // 250 distinct lines fill the cart to its limit.
        CartRepository.products = List(250) { CartItem(product(it), variant(it)) }
        val sheet = open("curve-dresses")
        sheet.tap("Add to Cart")
        AppHost.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }

        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your bag can hold up to 250 different items.", error.findViewById<TextView>(android.R.id.message)?.text.toString())
        assertEquals(250, CartRepository.products.size)
        // The cart is unchanged, the sheet stays open and no result is sent.
        assertTrue(sheet.isAdded && results.isEmpty())
    }

    @Test
    fun viewFullDetailsRaisesTheProductDetailsEvent() {
        val sheet = open("curve-dresses")
        sheet.tap("View full details")
        AppHost.idleUntil { results.isNotEmpty() }

        // Exactly one result is sent.
        val (key, details) = results.single()
        assertEquals(SHOW_PRODUCT_DETAILS_RESULT, key)
        // The result bundle carries the product itself plus the variant and collection ids.
        assertEquals(listOf("Wrap Dress", "400000001412", "300000000341"),
            listOf((details.getSerializable("product") as Storefront.Product).title, details.getString("variant_id"), details.getString("collection_id")))
        assertFalse(sheet.isAdded)
    }
}
