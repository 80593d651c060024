/*
 * Checks checkout rules that need no back end. These are which checkout and payment options
 * CheckoutRoutingRepository offers and when it asks for sign-in. They also cover when
 * FreeGiftRepository adds or removes the gift and which shipping countries CheckoutRepository
 * accepts. Each test sets the app configuration through loadApp, builds carts and checkouts from
 * fixture objects, and reads the rules as plain properties or calls. The repositories are
 * singletons, so tearDown puts back every field the tests change.
 */
package co.belvirex.app.utils

import android.os.Looper
import co.belvirex.app.R
import co.belvirex.app.models.CheckoutOption
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.recharge.RechargeCheckoutDataSource
import co.belvirex.app.utils.enums.CheckoutNavigation.*
import co.belvirex.app.utils.enums.PaymentType.*
import co.belvirex.app.utils.pokos.ShippingFieldValidation.Invalid.*
import co.belvirex.app.utils.pokos.ShippingFieldValidation.Valid
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CheckoutRulesTest {

    @After
    fun tearDown() {
        // finalSubtotal goes back to null, which the options test's first Afterpay check depends
        // on.
        CheckoutRepository.apply { finalSubtotal = null; hasSubscriptionProducts = false; checkoutDataSource = CheckoutDataSource }
        UserRepository.setUserToken(null)
        clearCart()
        BelvirexConfiguration.shop = null
        BelvirexConfiguration.app = null
    }

    @Test
    fun checkoutOptionsFollowNativeCheckoutPaymentMethodsAndSubscriptions() {
        with(CheckoutRoutingRepository) {
            loadApp(app = "\"nativeCheckout\":false")
            // Without native checkout, only the web checkout is offered.
            assertEquals(listOf(CheckoutOption(WEB, WEB_CHECKOUT)), checkoutOptions)
            loadApp()
            assertEquals(listOf(CheckoutOption(NATIVE, CREDIT_CARD)), checkoutOptions)
            // cash is among the configured methods but appears in none of the options below.
            loadApp(""""paymentMethods":[{"name":"paypal-express"},{"name":"afterPay"},{"name":"cash"}],"installmentPayment":{"name":"klarna"}""")
            // Afterpay is left out below a $35 subtotal in USD; credit card always comes first
            assertEquals(listOf(CheckoutOption(NATIVE, CREDIT_CARD), CheckoutOption(WEB, PAY_PAL), CheckoutOption(WEB, KLARNA)),
                checkoutOptions)
            CheckoutRepository.finalSubtotal = 50.0
            // At a 50.00 subtotal Afterpay is included, placed between PayPal and Klarna.
            assertEquals(listOf(CREDIT_CARD, PAY_PAL, AFTER_PAY, KLARNA), paymentOptions)
            CheckoutRepository.hasSubscriptionProducts = true
            // Subscription products replace every other option with the recharge web checkout.
            assertEquals(listOf(CheckoutOption(WEB, RECHARGE)), checkoutOptions)
        }
    }

    @Test
    fun signInIsAskedOnlyWhenRequiredAndLoggedOut() {
        with(CheckoutRoutingRepository) {
            loadApp(""""themeOptions":{"accounts":"optional"}""")
            assertFalse(shouldSignIn)
            loadApp(""""themeOptions":{"accounts":"required"}""")
            // Required accounts with no token ask for sign-in.
            assertTrue(shouldSignIn)
            UserRepository.setUserToken(UserToken("token", "2000-01-01T00:00:00Z"))
            assertTrue(shouldSignIn) // expired
            UserRepository.setUserToken(UserToken("token", "2999-01-01T00:00:00Z"))
            // A token that expires in the future counts as signed in.
            assertFalse(shouldSignIn)
        }
    }

    private fun loadFreeGift() = loadApp(""""themeOptions":{"freeGiftDiscount":{"freeGiftProductID":"77","discountCode":"GIFT"}}""")

    private fun checkout(code: String?, applicable: Boolean = true) =
        Checkout(appliedDiscounts = listOfNotNull(code?.let { Discount.DiscountCodeApplication(it, null, applicable) }))

    @Test
    fun freeGiftIsAddedForItsCodeOnShopifyCheckoutsOnly() {
        with(FreeGiftRepository) {
            loadApp()
            assertFalse(shouldAddFreeGift("GIFT"))
            loadFreeGift()
            // The code matches regardless of case.
            assertTrue(shouldAddFreeGift("gift"))
            assertFalse(shouldAddFreeGift("OTHER"))
            CheckoutRepository.checkoutDataSource = RechargeCheckoutDataSource
            // The gift is added only while the standard data source is in use.
            assertFalse(shouldAddFreeGift("GIFT"))
        }
    }

    @Test
    fun freeGiftIsRemovedWhenItsCodeNoLongerApplies() {
        with(FreeGiftRepository) {
            loadFreeGift()
            val gift = CartItem(product(77), variant(), isFreeGift = true)
            CartRepository.products = listOf(CartItem(product(1), variant()), gift)
            // The gift stays while its code, in any case, is applied.
            assertFalse(shouldRemoveFreeGift(checkout("gift")))
            assertTrue(shouldRemoveFreeGift(checkout(null)))
            // A code that did not apply, no code at all, or a different code each remove the gift.
            assertTrue(shouldRemoveFreeGift(checkout("GIFT", applicable = false)))
            assertTrue(shouldRemoveFreeGift(checkout("OTHER")))
            CartRepository.products = listOf(CartItem(product(77), variant()))
            assertFalse(shouldRemoveFreeGift(checkout(null))) // bought, not a gift
            loadApp()
            CartRepository.products = listOf(gift)
            // Without a gift configuration nothing is removed, not even a line flagged as a gift.
            assertFalse(shouldRemoveFreeGift(checkout(null)))
        }
    }

    // through the store data source CheckoutRepository picks for the shop
    private fun validate(country: String?) = CheckoutRepository.validateShippingCountry(country)

    private fun cartWithTag(tag: String) {
        // The tag is quoted because product() places tags inside a JSON array.
        CartRepository.products = listOf(CartItem(product(tags = "\"$tag\""), variant()))
        shadowOf(Looper.getMainLooper()).idle() // UberChic reads the products' LiveData
    }

    private fun shipToUsCaFr() {
        BelvirexConfiguration.shop = storefront("""{"shop":{"shipsToCountries":["US","CA","FR"]}}""").shop
    }

    @Test
    fun shippingCountryMustBeOneTheShopShipsTo() {
        // demo-store restricts no tags, as the Beauty check below shows.
        loadApp(app = "\"shopifyStore\":\"demo-store\"")
        assertEquals(Valid, validate("DE")) // no shop loaded: no list to check
        shipToUsCaFr()
        // Surrounding spaces and lower case are both accepted.
        assertEquals(Valid, validate(" fr "))
        assertEquals(StoreDoesNotShipToCountry, validate("DE"))
        assertEquals(StoreDoesNotShipToCountry, validate(null))
        cartWithTag("Beauty")
        assertEquals(Valid, validate("FR"))
        // an address without its country code takes the code of its country's name, in the device's language or not
        val locale = Locale.getDefault()
        // Germany makes the device language differ from the English country name. The finally
        // block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals("CA", CheckoutAddress(countryName = "Canada").safeCountryCode())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun storeRulesRestrictTaggedProductsToSomeCountries() {
        shipToUsCaFr()
        // fnova-ca limits beauty-tagged products to CA whatever the tag's case, while a Dress tag
        // ships anywhere the shop does.
        loadApp(app = "\"shopifyStore\":\"fnova-ca\"")
        cartWithTag("beauty")
        assertEquals(ProductDoesNotShipToCountry(R.string.beauty_items_error), validate("FR"))
        assertEquals(Valid, validate("CA"))
        cartWithTag("Dress")
        assertEquals(Valid, validate("FR"))
        loadApp(app = "\"shopifyStore\":\"uber-chic\"")
        // uber-chic limits this tag to US.
        cartWithTag("Ship Area_USA POLISH")
        assertEquals(ProductDoesNotShipToCountry(R.string.restricted_shipping_country_error), validate("CA"))
        assertEquals(Valid, validate("US"))
    }
}
