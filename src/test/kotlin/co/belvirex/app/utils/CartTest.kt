/*
 * Checks CartRepository's handling of lines, its line limit, out-of-stock clamping, custom
 * attributes, persistence and the synced cart, against a local backend. setUp starts the backend,
 * loads a shop and clears any checkout. tearDown resets user, promo engine, shop, cart, backend
 * and the stored sync number, so the next test starts empty. Cart changes run in runBlocking,
 * while calls that complete on the app's loop go through AppHost.await or idleUntil.
 */
package co.belvirex.app.utils

import co.belvirex.app.AppHost
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.backend.LocalBackend
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CartTest {

    private lateinit var backend: LocalBackend
    private val params = CartAnalyticsParams(CartAddSource.collection_quick_add, CartAddType.quick_add)
    /**
     * Line counts in cart order, read afresh on each access.
     */
    private val counts get() = CartRepository.products.map { it.count }

    @Before
    fun setUp() {
        backend = LocalBackend().start()
        loadShopApp()
        CheckoutRepository.clear() // one left by another test would follow this cart
    }

    @After
    fun tearDown() {
        UserRepository.setUserEmail(null)
        usePromoEngine(null)
        BelvirexConfiguration.shop = null
        clearCart()
        backend.close()
        PreferencesHelper.getInstance().setSyncNumber(null)
    }

    @Test
    fun linesAreAddedChangedRemovedPersistedAndRestored() {
        val (shirt, tote, shirtM, shirtAgain) = cartItems(400000001011, 400000001021, 400000001012, 400000001011)
        runBlocking {
            with(CartRepository) {
                addProduct(shirt, params)
                addProduct(tote, params)
                // shirtAgain shares shirt's variant, so the first line goes to 2 instead of a
                // third line being added.
                addProduct(shirtAgain, params) // the same variant: its line counts up
                assertEquals(listOf(2, 1), counts)
                addItemCount(tote, params)
                decreaseItemCount(shirt)
                assertEquals(listOf(1, 2), counts)
                replaceCartItem(shirt, shirtM)
                assertEquals(listOf(shirtM, tote), products)
                // Three units over two lines: one shirtM and two totes.
                assertEquals(3, itemsCount)
                assertEquals(BigDecimal("90.0"), subtotal)
            }
        }

        // the next launch: the stored lines are fetched again from the Storefront
        val stored = PreferencesHelper.getInstance().cartItems
        // The saved copy is put back after clearCart so that initCart has lines to restore.
        clearCart()
        PreferencesHelper.getInstance().cartItems = stored
        AppHost.await { CartRepository.initCart() }
        assertEquals(listOf(shirtM, tote), CartRepository.products)
        assertEquals(listOf(1, 2), counts)
        // The option names come from the Storefront fetch, not from the stored lines.
        assertEquals("Size", CartRepository.products[0].product.options[0].name)

        runBlocking {
            CartRepository.decreaseItemCount(CartRepository.products[0]) // down to none: the line goes
            assertEquals(listOf(tote), CartRepository.products)
            CartRepository.removeItem(tote)
        }
        assertEquals(listOf<CartItem>(), CartRepository.products)
        CartRepository.products = listOf(shirt)
        CartRepository.clear()
        // clear leaves an empty stored list rather than none.
        assertEquals(listOf<Any>(), PreferencesHelper.getInstance().cartItems)
    }

    @Test
    fun aNewLineOverTheLimitIsRefusedAsAUserException() {
        // Fills the cart with exactly 250 distinct variants.
        CartRepository.products = (1..250).map { CartItem(product(it), variant(it)) }
        val refused = assertThrows(UserException::class.java) {
            runBlocking { CartRepository.addProduct(CartItem(product(251), variant(251)), params) }
        }
        assertEquals("Your bag can hold up to 250 different items.", refused.message)
        // At the limit, raising the count of an existing line is still allowed: product 7 sits at
        // index 6 and goes to 2.
        runBlocking { CartRepository.addProduct(CartItem(product(7), variant(7)), params) }
        assertEquals(250, CartRepository.products.size)
        assertEquals(2, CartRepository.products[6].count)
    }

    @Test
    fun outOfStockCountsAreClampedInPlaceAndAttributesStampedOnEveryLine() {
        val (shirt, tote, sky) = cartItems(400000001011, 400000001021, 400000001031)
        shirt.count = 3
        tote.count = 4
        CartRepository.products = listOf(shirt, tote, sky)
        // the checkout's out-of-stock error lists lines with the counts still in stock, in its own order
        CartRepository.updateOutOfStockQuantities(listOf(CartItem(tote.product, tote.variant, 2), CartItem(shirt.product, shirt.variant, 1)))
        // Lines are matched whatever the error's order, and the cart keeps its own order. sky,
        // which is not listed, keeps its count of 1.
        assertEquals(listOf(shirt, tote, sky), CartRepository.products)
        assertEquals(listOf(1, 2, 1), counts)

        AppHost.await { CartRepository.addCustomAttributeToAllProducts("Pickup store", "Soho") } // a checkout would answer on the main thread
        assertTrue(CartRepository.products.all { it.customAttributes["Pickup store"] == "Soho" })
        // The stored lines hold just this attribute, as the items had none before.
        assertTrue(PreferencesHelper.getInstance().cartItems!!.all { it.customAttributes == mapOf("Pickup store" to "Soho") })
    }

    /**
     * Counts the cart pushes the backend has seen; syncNumber is the cart version kept in the
     * preferences.
     */
    private val pushes get() = backend.requests.count { it == "micro.cartsync.io POST /demo-store.example/cart" }
    private val syncNumber get() = PreferencesHelper.getInstance().getSyncNumber()

    @Test
    fun theConsistentCartIsFetchedAtRestoreNotPushedBackAndPushedOnChange() {
        loadDiffApp(integrations = """{"name":"consistent-cart","enabled":true},""") // lines are priced in the promo engine's job
        UserRepository.setUserEmail("ana@example.com")
        PreferencesHelper.getInstance().setSyncNumber(2) // the shopper's cart 3 came from another device
        val client = ShopifyHelper.client
        ShopifyHelper.client = null // its lines can't be looked up: the cart is left for the next fetch
        AppHost.await { CartRepository.fetchCart() }
        // The number stays at 2, so the next fetch picks up cart 3 again.
        assertEquals(2, syncNumber)
        ShopifyHelper.client = client
        AppHost.await { CartRepository.initCart() }
        AppHost.idleUntil { CartRepository.products.isNotEmpty() }
        // The restored cart is the remote one: variant 400000001021 with two units.
        assertEquals(listOf("400000001021" to 2), CartRepository.products.map { RawIdHelper.rawId(it.variant) to it.count })
        // The local sync number now matches the fetched cart.
        assertEquals(3, syncNumber)
        // Waits half a second of wall time, so that any push would have been recorded by then.
        val settled = System.currentTimeMillis() + 500
        AppHost.idleUntil { System.currentTimeMillis() > settled }
        assertEquals(0, pushes)

        runBlocking { CartRepository.addItemCount(CartRepository.products[0], params) }
        // A local change raises the number to 4 and sends exactly one push.
        AppHost.idleUntil { syncNumber == 4 }
        assertEquals(1, pushes)

        // the last line removed while the promo engine prices the cart: it stays removed
        runBlocking {
            CartRepository.addItemCount(CartRepository.products[0], params)
            CartRepository.removeItem(CartRepository.products[0])
        }
        val priced = System.currentTimeMillis() + 500
        AppHost.idleUntil { System.currentTimeMillis() > priced }
        // The pricing started by the add does not bring the removed line back.
        assertEquals(listOf<CartItem>(), CartRepository.products)
    }
}
