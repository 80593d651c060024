/*
 * Tests the two promo engine data sources that price the cart. One prices through a Parse cloud
 * function, while a checkout follows the cart. The other shows banners, follows a currency change
 * and applies discount codes. Each test installs an engine, through usePromoEngine or a loaded
 * app, fills CartRepository and reads back discounted prices and messages. Because the cart,
 * checkout, engine and configuration are shared singletons, tearDown resets each one, restores
 * CheckoutDataSource and closes the backend last.
 */
package co.belvirex.app.utils

import android.content.Intent
import co.belvirex.app.AppHost
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.utils.dataSources.promoengine.DiffPromoEngineDataSource
import co.belvirex.app.utils.dataSources.promoengine.YMPromoEngineDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.backend.LocalBackend
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.parse.parseApp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoEngineTest {

    private lateinit var backend: LocalBackend
    /**
     * Analytics parameters passed with each cart add here, naming a quick add from a collection.
     */
    private val params = CartAnalyticsParams(CartAddSource.collection_quick_add, CartAddType.quick_add)

    @Before
    fun setUp() {
        backend = LocalBackend().start()
    }

    @After
    fun tearDown() {
        usePromoEngine(null)
        BelvirexConfiguration.app = null
        BelvirexConfiguration.shop = null
        CheckoutRepository.checkoutDataSource = CheckoutDataSource
        CheckoutRepository.clear()
        clearCart()
        backend.close()
    }

    /**
     * Waits for the line count to grow by one, so it suits only items not yet in the cart. Adding
     * a second tote below therefore calls addProduct directly.
     */
    private fun add(item: CartItem) {
        val lines = CartRepository.products.size + 1
        runBlocking { CartRepository.addProduct(item, params) }
        AppHost.idleUntil { CartRepository.products.size == lines }
    }

    @Test
    fun ymShowsTheBannerAndPricesTheCartThroughTheParseFunction() {
        // The app is built from the Parse app promo-app, and the same id is stored in preferences
        // before the engine is installed.
        BelvirexConfiguration.app = parseApp("promo-app").getAsApp()
        ShopifyHelper.setupClient(AppHost.application)
        PreferencesHelper.getInstance().appId = "promo-app"
        usePromoEngine(YMPromoEngineDataSource())
        val (shirt, tote, sky) = cartItems(400000001011, 400000001021, 400000001031)

        val banner = PromoEngineRepository.getPromoConfig(tote.product)!!
        assertEquals("20% off the sale" to PromoBannerPosition.IMAGE_OVERLAY, banner.text to banner.position)
        // The hex literal exceeds Int range and so is a Long in Kotlin. toInt() keeps its low 32
        // bits to compare with the Int colour.
        assertEquals(0xffd0021b.toInt(), banner.backgroundColorInt)
        // The sky product is not in the promotion, so it gets no banner.
        assertNull(PromoEngineRepository.getPromoConfig(sky.product))

        add(shirt)
        add(tote)
        // the tote has no compare-at price: it is regular priced, and the sale is for regular prices only
        val (pricedShirt, pricedTote) = CartRepository.products
        assertNull(pricedShirt.getDiscountedPrice())
        assertEquals(20.0, pricedTote.getDiscountedPrice()!!.toDouble(), 0.001)
        assertEquals("20% off the sale", pricedTote.discountMessage)
        // Each add posts to the calculateCart function once: two adds make two calls.
        assertEquals(2, backend.requests.count { it == "parse.belvirex.example POST /parse/functions/promoEngine_calculateCart" })
        // a second tote: the engine gets the unit price, and each tote stays at its discounted price
        runBlocking { CartRepository.addProduct(tote, params) }
        // The test waits for a new object at index 1, because the repriced line replaces the old
        // object rather than changing it.
        AppHost.idleUntil { CartRepository.products[1] !== pricedTote }
        // The count is 2 and the discounted price is still 20.0, so the price is per unit.
        assertEquals(2 to 20.0, CartRepository.products[1].let { it.count to it.getDiscountedPrice()!!.toDouble() })
        // YM prices through the checkout, which follows the cart in the background
        AppHost.idleUntil { CheckoutRepository.checkout?.lineItems?.sumOf { it.quantity ?: 0 } == 3 }
    }

    @Test
    fun diffShowsTheBannerPricesTheCartAndFollowsACurrencyChange() {
        // The engine here comes from the loaded app, and init must finish before banners are asked
        // for.
        loadDiffApp()
        AppHost.await { PromoEngineRepository.init() }
        val (sky, tote) = cartItems(400000001031, 400000001021)
        assertEquals("Summer: 20% off", PromoEngineRepository.getPromoConfig(sky.product)?.text)
        assertNull(PromoEngineRepository.getPromoConfig(tote.product))
        add(sky)
        // 36.0 is 80% of 45.0.
        assertEquals(36.0, CartRepository.products.single().getDiscountedPrice()!!.toDouble(), 0.001)
        assertEquals("Summer 20% off", CartRepository.products.single().discountMessage)

        // the shopper picks Canadian dollars: the app restarts through its splash screen
        BelvirexConfiguration.shop = storefront("""{"shop":{"paymentSettings":{"currencyCode":"CAD"}}}""").shop
        // The shop currency changes before the relaunch. The banner text switches at once, while
        // the cart is repriced later, hence idleUntil.
        val launcher = AppHost.application.packageManager.getLaunchIntentForPackage(AppHost.application.packageName)!!
        AppHost.launch(launcher.putExtra("isAppReloadingCurrencyChanged", true))
        assertEquals("Summer sale", PromoEngineRepository.getPromoConfig(sky.product)?.text)
        AppHost.idleUntil { CartRepository.products.singleOrNull()?.discountMessage == "10% off in Canada" }
        // 40.5 is 90% of the same 45.0, in line with the 10% message.
        assertEquals(40.5, CartRepository.products.single().getDiscountedPrice()!!.toDouble(), 0.001)
    }

    @Test
    fun diffDiscountCodesApplyWhereTheyFitAndAreDroppedWithAnErrorWhenTheyNoLongerDo() {
        loadDiffApp()
        val (tote, shirt) = cartItems(400000001021, 400000001011)
        // The cart is set directly, not through add().
        CartRepository.products = listOf(tote, shirt)
        AppHost.await {
            assertNull(PromoEngineRepository.applyDiscount("WELCOME", CartRepository.products)) // not Diff's: left to the checkout
            // free shipping is stamped on the lines only when it is all the discount: not beside the shirt's summer discount
            assertEquals(listOf("SHIPFREE"), PromoEngineRepository.applyDiscount("shipfree", CartRepository.products.take(1))!!.map { it.customAttributes["_fss"] })
            // The same code beside the shirt leaves the free-shipping attribute off both lines.
            assertEquals(listOf(null, null), PromoEngineRepository.applyDiscount("shipfree", CartRepository.products)!!.map { it.customAttributes["_fss"] })
            // Lower-case codes are accepted. The messages and attributes show them upper-cased,
            // TOTE5 and SHIPFREE.
            CartRepository.products = PromoEngineRepository.applyDiscount("tote5", CartRepository.products)!!
        }
        // each line gets its best discount: $5 off the tote, the summer 20% off the shirt
        assertEquals(listOf("$5 off with TOTE5", "Summer 20% off"), CartRepository.products.map { it.discountMessage })
        // The tote's 20.0 is its price less 5, and the shirt's 32.0 is 80% of 40.0.
        assertEquals(listOf(20.0, 32.0), CartRepository.products.map { it.getDiscountedPrice()!!.toDouble() })

        var refused: Throwable? = null
        // Removing the shirt's only unit leaves the tote alone, where TOTE5 no longer applies. The
        // error goes to the handler instead of being thrown, and the tote loses its discounted
        // price.
        runBlocking { CartRepository.decreaseItemCount(CartRepository.products[1], CoroutineExceptionHandler { _, error -> refused = error }) }
        AppHost.idleUntil { refused != null }
        assertTrue(refused is UserException)
        assertEquals("Discount code TOTE5 is not applicable for the cart", refused?.message)
        assertNull(CartRepository.products.single().getDiscountedPrice())
        // Applying the code again to the one-line cart throws the same UserException directly.
        val oneLine = assertThrows(UserException::class.java) { AppHost.await { PromoEngineRepository.applyDiscount("TOTE5", CartRepository.products) } }
        assertEquals(refused?.message, oneLine.message)
    }
}
