/*
 * Runs CheckoutRepository's checkout jobs end to end against a LocalBackend started fresh for each
 * test, with Robolectric supplying the main looper that the repositories answer on. Each test
 * fills the cart through cart(), which fetches real products from the back end. It then drives the
 * repository through suspend calls wrapped by await() or callback-style calls wrapped by
 * callback(). Both lead into settle(), which turns the looper until a result arrives and rethrows
 * any failure so that assertThrows can see it. The repositories and the configuration are
 * singletons that outlive a test, so setUp and tearDown reset their shared state in a fixed order.
 */
package co.belvirex.app.utils

import android.os.Looper
import co.belvirex.app.AppHost
import co.belvirex.app.models.CheckoutOption
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.googlepay.GooglePayCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.recharge.RechargeCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.CheckoutNavigation
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeDiscountType
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.backend.LocalBackend
import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.GraphError
import com.shopify.buy3.pay.PayCart
import com.shopify.graphql.support.ID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** The checkout jobs through CheckoutRepository, against the local back end's Storefront checkouts and their other servers */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {

    /**
     * A new back end is started for each test. The checkouts getter reaches its Storefront
     * checkout state (queue length, stock, gift card balances, billing addresses), which the tests
     * set and read directly.
     */
    private lateinit var backend: LocalBackend
    private val checkouts get() = backend.storefront.checkouts
    /**
     * These are raw product ids in the back end's catalog. The totals below put the shirt at 40.00
     * and the tote at 25.00: two shirts give 80.00, and one shirt with three totes gives 115.00.
     */
    private val shirt = 7000000000101
    private val tote = 7000000000102
    /**
     * A US address, in a country the shop ships to, used wherever a checkout needs a shipping and
     * billing address.
     */
    private val home = CheckoutAddress(firstName = "Ada", lastName = "Lovelace", street = "1 Main St", city = "Springfield",
        state = "Illinois", countryName = "United States", countryCode = "US", zipcode = "62701")

    @Before
    fun setUp() {
        // The back end must be running before load() and setupClient, which point the Storefront
        // clients at it.
        backend = LocalBackend().start()
        load()
        // The shop configuration is set before the client is built. Only US and CA are shipped to,
        // which the GB refusal in the totals test relies on.
        BelvirexConfiguration.shop = storefront("""{"shop":{"shipsToCountries":["US","CA"],
            "paymentSettings":{"currencyCode":"USD","cardVaultUrl":"https://elb.deposit.shopifycs.com/sessions"}}}""").shop
        ShopifyHelper.setupClient(AppHost.application)
        // the repositories observe the cart and the checkout from their start, on the main thread as in the app
        deliverPending(CheckoutRepository.checkoutLoadingLiveData)
        // Leaves no checkout from an earlier test behind, since CheckoutRepository is a singleton.
        CheckoutRepository.clear()
        // Reading this property initializes FreeGiftRepository, so it is already observing before
        // any test changes the cart or the checkout.
        FreeGiftRepository.freeGiftRemovedMessageLiveData
    }

    @After
    fun tearDown() {
        // Puts back every repository field a test may change, so a recharge data source, a
        // subscription flag or a saved card cannot leak into the next test.
        CheckoutRepository.apply { clear(); checkoutDataSource = CheckoutDataSource; hasSubscriptionProducts = false; creditCard = null }
        PreferencesHelper.getInstance().appId = null
        // clearCart also idles the main looper, so the cart's LiveData post is delivered before
        // the next test starts.
        clearCart()
        backend.close()
        BelvirexConfiguration.app = null
        BelvirexConfiguration.shop = null
    }

    /**
     * Calling load again mid-test replaces the whole app configuration, so settings given in an
     * earlier call, such as an integration, are dropped unless they are passed again.
     */
    private fun load(settings: String = "") =
        loadApp(settings, "\"shopifyStore\":\"demo-store\",\"shopifyApiKey\":\"demo-storefront-token\",\"nativeCheckout\":true")

    // Waits, turning the main looper (the app's calls answer on it), for what [start] sets
    private fun <T> settle(start: (AtomicReference<Result<T>>) -> Unit): T {
        // An AtomicReference is used because the result is set from an IO thread or a callback
        // while the test thread polls it.
        val result = AtomicReference<Result<T>>()
        start(result)
        // the main looper's clock moves on too, for what the app posts delayed (the queue's next poll)
        AppHost.idleUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); result.get() != null }
        shadowOf(Looper.getMainLooper()).idle() // the LiveData posted on the way
        // getOrThrow rethrows a failed result on the test thread, which is how assertThrows in the
        // tests sees a repository's exception.
        return result.get().getOrThrow()
    }

    /**
     * runCatching turns a thrown exception into a failed Result, so the exception is not lost on
     * the IO dispatcher.
     */
    private fun <T> await(block: suspend () -> T): T = settle { result -> CoroutineScope(Dispatchers.IO).launch { result.set(runCatching { block() }) } }

    /**
     * Turns the repository's success and failure callbacks into a Result, so callback-style calls
     * are awaited the same way as suspend ones.
     */
    private fun <T> callback(call: (success: (T) -> Unit, failure: (Exception) -> Unit) -> Unit): T =
        settle { result -> call({ result.set(Result.success(it)) }, { result.set(Result.failure(it)) }) }

    private fun cart(vararg lines: Pair<Long, Int>, rechargeProduct: RechargeProduct? = null) {
        CartRepository.products = lines.map { (id, count) ->
            val product = await { ShopifyProductsDataSource.findProductById(RawIdHelper.toProductId("$id")) }
            // Every line takes its product's first variant, so that variant's price drives the
            // totals. The same rechargeProduct is given to every line.
            CartItem(product, product.getVariantsObjects()!!.first(), count, rechargeProduct = rechargeProduct)
        }
        // Waits for the cart's LiveData to reach the new line count, so the repositories observing
        // it have seen the change before the test goes on.
        AppHost.idleUntil { CartRepository.productsLiveData.value?.size == lines.size }
    }

    // Idles until [condition] holds, then delivers what was posted meanwhile
    private fun until(condition: () -> Boolean) {
        AppHost.idleUntil(condition = condition)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A second call hands back the checkout already held instead of making a new one, as the first
     * test checks.
     */
    private fun checkout(): Checkout = callback { success, failure -> CheckoutRepository.checkout(null, success, failure) }

    /**
     * Email and address are what the payment tests need before paying. Setting the address also
     * picks the first shipping rate, as the totals test shows.
     */
    private fun readyToPay() {
        await { CheckoutRepository.updateEmail("ada@example.com") }
        await { CheckoutRepository.updateShippingAndBillingAddress(home) }
    }

    /**
     * Totals are read as plain strings so they compare exactly, for example "80.00" rather than a
     * BigDecimal whose scale could differ.
     */
    private fun total() = CheckoutRepository.totalLiveData.value?.toPlainString()

    @Test
    fun checkoutIsCreatedThroughTheThrottleQueueThenFollowsTheCart() {
        cart(shirt to 2)
        // With two shoppers queued ahead, creating the checkout waits out the queue first.
        checkouts.queueLength = 2
        val created = checkout()
        assertEquals(0, checkouts.queueLength) // waited for both shoppers ahead
        assertEquals(listOf("Linen Shirt" to 2), created.lineItems.map { it.title to it.quantity })
        assertTrue(created.webUrl!!.startsWith("https://demo-store.example/checkouts/"))
        assertSame(created, checkout()) // the same checkout is handed out again
        // Two shirts at 40.00 give 80.00, with no shipping or tax yet because no address is set.
        assertEquals("80.00", total())

        cart(shirt to 1, tote to 3)
        // Changing the cart updates the lines of the checkout already held, without creating a new
        // one, so its id stays the same.
        until { CheckoutRepository.checkout?.lineItems?.size == 2 }
        assertEquals(created.id, CheckoutRepository.checkout!!.id)
        // One shirt at 40.00 plus three totes at 25.00 gives 115.00.
        assertEquals("115.00", total())
    }

    @Test
    fun emailAddressNoteAndShippingRateSetTheTotals() {
        cart(shirt to 1)
        assertEquals("ada@example.com", await { CheckoutRepository.updateEmail("ada@example.com") }.email)
        val shipped = await { CheckoutRepository.updateShippingAndBillingAddress(home) }
        // the address's rates are fetched and the first one chosen; 8% US tax
        assertEquals("Standard", shipped.shippingLine?.title)
        until { CheckoutRepository.shippingRatesLiveData.value?.size == 2 }
        // 40.00 + 3.20 tax (8% of 40.00) + 5.00 Standard shipping = 48.20.
        assertEquals("48.20", total())
        assertEquals("US", CheckoutRepository.shippingAddressLiveData.value?.countryCode)
        assertTrue(CheckoutRepository.isBillingEqualsShipping)

        // Picks the second of the two rates fetched for the address.
        await { CheckoutRepository.updateShippingRate(CheckoutRepository.shippingRatesLiveData.value!![1]) }
        until { CheckoutRepository.selectedShippingRateLiveData.value?.title == "Express" }
        // Express costs 15.00, so the total is 40.00 + 3.20 + 15.00 = 58.20.
        assertEquals("58.20", total())
        callback<Checkout> { success, failure -> CheckoutRepository.updateCheckoutNote("Leave at the door", success, failure) }

        val refused = assertThrows(UserException::class.java) {
            // GB is not among the shop's countries, so the update is refused and the chosen
            // Express rate stays on the checkout.
            await { CheckoutRepository.updateShippingAddress(home.copy(countryName = "United Kingdom", countryCode = "GB")) }
        }
        assertEquals("Country is not supported", refused.message)
        assertEquals("Express", CheckoutRepository.checkout?.shippingLine?.title)
    }

    @Test
    fun discountCodeIsAppliedThenRemoved() {
        cart(shirt to 2)
        await { CheckoutRepository.applyDiscount("save10") }
        // The discount message LiveData carries the applied code, which shows the discount was
        // taken.
        until { CheckoutRepository.discountMessageLiveData.value == "save10" }
        // 10% of 80.00 is 8.00, leaving 72.00 as both the final subtotal and the total.
        assertEquals(BigDecimal("8.00"), CheckoutRepository.totalDiscountCodeDiscount)
        assertEquals(72.0, CheckoutRepository.finalSubtotal)
        assertEquals("72.00", total())

        val unknown = assertThrows(UserException::class.java) { await { CheckoutRepository.applyDiscount("NOPE") } }
        assertEquals("Unable to find a valid discount matching the code entered", unknown.message)
        // a code for other products is taken off again
        val notForTheseItems = assertThrows(UserException::class.java) { await { CheckoutRepository.applyDiscount("TOTEGIFT") } }
        // TOTEGIFT is a code the back end knows, but it matches no item in a shirt-only cart.
        assertEquals(R.string.discount_error_not_applied_to_items, notForTheseItems.messageRes)
        until { CheckoutRepository.checkout?.appliedDiscounts?.isEmpty() == true }
        // The total is back to 2 × 40.00 once the unapplied code is taken off.
        assertEquals("80.00", total())
    }

    @Test
    fun freeGiftCodeAddsTheGiftUntilTheCodeIsRemoved() {
        // Configures TOTEGIFT as the free-gift code, with the tote as its gift and a message to
        // show when the code is removed.
        load(""""themeOptions":{"freeGiftDiscount":{"freeGiftProductID":"$tote","discountCode":"TOTEGIFT",
            "discountCodeRemovedCopy":"Your free tote was removed"}}""")
        cart(shirt to 1)
        await { CheckoutRepository.applyDiscount("TOTEGIFT") }
        // Applying the code adds the gift line to the cart, and the checkout then follows the cart
        // to two lines.
        until { CartRepository.products.size == 2 }
        assertTrue(CartRepository.products.last().isFreeGift)
        assertEquals(listOf(1, 1), CheckoutRepository.checkout!!.lineItems.map { it.quantity })
        assertEquals("40.00", total()) // the tote is free

        // Removing the code takes the gift back out of the cart and posts the configured removal
        // message.
        CheckoutRepository.removeDiscount()
        until { CartRepository.products.size == 1 && CheckoutRepository.checkout?.lineItems?.size == 1 }
        // The total stays at 40.00 because the tote cost nothing while it was in the cart.
        assertEquals("40.00", total())
        assertEquals("Your free tote was removed", FreeGiftRepository.freeGiftRemovedMessageLiveData.value)
    }

    @Test
    fun giftCardsAreAppliedAndRemovedWithTheAptosPinCheckWhenItIsOn() {
        cart(shirt to 1)
        // The first code is refused with a UserException, while the next one is accepted.
        assertThrows(UserException::class.java) { await { CheckoutRepository.applyGiftCard("GIFT-0000-0000", null) } }
        await { CheckoutRepository.applyGiftCard("gift-0000-1111", null) }
        // The message LiveData shows the last four characters of the applied card.
        until { CheckoutRepository.giftCardMessageLiveData.value == "1111" }
        assertEquals(BigDecimal("30.00"), CheckoutRepository.totalGiftCard)
        // 30.00 is taken from the card, leaving 40.00 − 30.00 = 10.00 due.
        assertEquals("10.00", total())
        val giftCard = CheckoutRepository.checkout!!.appliedGiftCards.single()
        // removeGiftCard reports through callbacks, and its success value is dropped in favour of
        // Unit.
        callback<Unit> { success, failure -> CheckoutRepository.removeGiftCard(ID(giftCard.id), { success(Unit) }, failure) }
        assertEquals("40.00", total())

        // Reloading the configuration turns on the aptos-giftcard integration, which checks a PIN
        // for the card number below. The Storefront client built in setUp is kept.
        load(""""integrations":[{"name":"aptos-giftcard","enabled":true,"giftcardProcessingEndpoint":"https://aptos-giftcards.example/api/gc-demo"}]""")
        // An empty PIN gets its own error, while a wrong PIN gets the generic one.
        val noPin = assertThrows(UserException::class.java) { await { CheckoutRepository.applyGiftCard("6006490000001234", "") } }
        assertEquals(R.string.gift_card_no_pin, noPin.messageRes)
        val wrongPin = assertThrows(UserException::class.java) { await { CheckoutRepository.applyGiftCard("6006490000001234", "1111") } }
        assertEquals(R.string.gift_card_error_generic, wrongPin.messageRes)
        await { CheckoutRepository.applyGiftCard("6006490000001234", "4321") }
        until { CheckoutRepository.giftCardMessageLiveData.value == "1234" }
        // 20.00 comes off the 40.00 total.
        assertEquals("20.00", total())
    }

    @Test
    fun webCheckoutHandsOverItsUrlAndItsCompletionClearsCartAndCheckout() {
        cart(shirt to 1)
        // Starts as false so the completion's effect on it can be seen.
        PreferencesHelper.getInstance().hasMadeFirstPurchase = false
        // The web checkout yields the URL of the checkout it created, for the caller to open.
        val url = callback<String?> { success, failure -> CheckoutRepository.completeWebCheckout(success, failure) }
        val checkout = CheckoutRepository.checkout!!
        assertEquals(checkout.webUrl, url)
        // Records the checkout locally with its payment type before the web flow reports
        // completion.
        CheckoutRepository.saveLocalCheckout(PaymentType.PAY_PAL)

        // Completion clears both the checkout and the cart and publishes the finished checkout's
        // id on the live event.
        CheckoutRepository.webCheckoutCompleted()
        until { CheckoutRepository.checkoutCompletedLiveEvent.value == checkout.id }
        assertNull(CheckoutRepository.checkout)
        assertTrue(CartRepository.products.isEmpty())
        assertTrue(PreferencesHelper.getInstance().hasMadeFirstPurchase)
    }

    private fun payByCard(number: String = "4242424242424242") {
        // Sets the card on the repository, then pays the checkout natively. The card is vaulted
        // first, so a number the vault refuses fails before any payment.
        CheckoutRepository.updateCreditCard(CreditCard(12, 2099, "123", number))
        callback<Unit> { success, failure -> CheckoutRepository.completeNativeCheckout({ success(Unit) }, failure) }
    }

    @Test
    fun creditCardIsVaultedThenPaysTheCheckoutIntoAnOrder() {
        cart(shirt to 1)
        readyToPay()
        val id = CheckoutRepository.checkout!!.id
        payByCard()
        assertEquals(id, CheckoutRepository.checkoutCompletedLiveEvent.value)
        // The paid shirt takes the back end's stock count from 5 to 4.
        assertEquals(4, checkouts.stock["400000001011"])
        assertTrue(CartRepository.products.isEmpty())
        // A completed order leaves neither a cart nor a checkout.
        assertNull(CheckoutRepository.checkout)
    }

    @Test
    fun variantForSaleIsPaidForThoughTheStockDoesNotCountItAndASoldOutOneIsRefused() {
        // Payment goes through for this variant even though the back end's stock does not count
        // it.
        cart(7000000000141 to 2) // the wrap dress, Black / M
        readyToPay()
        payByCard()
        assertTrue(CartRepository.products.isEmpty())
        cart(7000000000206 to 1) // a tee sold out
        readyToPay()
        // The sold-out tee is refused with an OutOfStockError that reports zero left.
        assertTrue(assertThrows(OutOfStockError::class.java) { payByCard() }.message!!.startsWith("Only 0 left in stock"))
    }

    @Test
    fun cardPaymentFailuresReachTheCaller() {
        cart(shirt to 6)
        readyToPay()
        // more than in stock: the cart is cut to what is left
        assertTrue(assertThrows(OutOfStockError::class.java) { payByCard() }.message!!.startsWith("Only 5 left in stock"))
        // The same failure cuts the cart line to the five left, and the checkout then follows the
        // cart.
        assertEquals(5, CartRepository.products.single().count)
        until { CheckoutRepository.checkout?.lineItems?.single()?.quantity == 5 }

        // This number is declined at payment, and the decline message reaches the caller as a
        // UserException.
        assertEquals("Your card was declined.", assertThrows(UserException::class.java) { payByCard("4000000000000002") }.message)
        assertThrows(Exception::class.java) { payByCard("4242424242424241") } // refused by the card vault
        // No failed attempt took any stock, so the count is still 5.
        assertEquals(5, checkouts.stock["400000001011"])
    }

    @Test
    fun checkoutPaidByGiftCardCompletesAsAFreeOrder() {
        cart(tote to 1)
        readyToPay()
        // With 32.00 due, a free completion is refused.
        assertThrows(UserException::class.java) { callback<Unit> { s, f -> CheckoutRepository.completeFreeCheckout({ s(Unit) }, f) } }
        await { CheckoutRepository.applyGiftCard("GIFT-0000-9999", null) }
        // The gift card covers the whole amount due, and a free completion needs a total of 0.00.
        until { total() == "0.00" }
        callback<Unit> { success, failure -> CheckoutRepository.completeFreeCheckout({ success(Unit) }, failure) }
        assertEquals(BigDecimal("468.00"), checkouts.giftCards["GIFT-0000-9999"]) // 25 + 5 shipping + 2 tax
    }

    @Test
    fun googlePayWalletPaysTheCheckout() {
        cart(shirt to 1)
        // The billing address differs from the shipping one, so the test can tell which of them
        // the payment stores.
        val address = UserAddress("Ada Lovelace", "1 Main St", null, "Springfield", "IL", "US", "62701")
        val billing = UserAddress("Ada Lovelace", "2 Card Rd", null, "Chicago", "IL", "US", "60601")
        val id = checkout().id
        // The masked wallet supplies the email and shipping address. Rates are fetched only once
        // the address is on the checkout.
        val withAddress = await { GooglePayCheckoutDataSource.updateCheckout(id, MaskedWallet("ada@example.com", address)) }
        val withRates = await { GooglePayCheckoutDataSource.fetchShippingRates(withAddress) }
        val ready = await { GooglePayCheckoutDataSource.updateCheckout(withRates, withRates.shippingRates.first()) }
        // Same as the repository path: 40.00 + 3.20 tax + 5.00 Standard shipping = 48.20.
        assertEquals("48.20", ready.paymentDue)
        // a wallet total the checkout doesn't owe: no payment is made, and the caller hears of it
        assertThrows(GraphError::class.java) {
            // PayCart(BigDecimal.ONE) does not match the 48.20 due.
            await { GooglePayCheckoutDataSource.completeCheckout(ready, FullWallet("ada@example.com", address, address, "{}"), PayCart(BigDecimal.ONE), "USD") }
        }
        val payment = await {
            GooglePayCheckoutDataSource.completeCheckout(ready, FullWallet("ada@example.com", address, billing, "{\"signature\":\"wallet\"}"),
                PayCart(BigDecimal(ready.paymentDue)), "USD")
        }
        assertTrue(payment.ready)
        assertEquals("2 Card Rd", checkouts.billingAddresses.values.single()["address1"]) // the card's address, not the shipping one
        // The wallet payment takes stock just as the card payment does, from 5 to 4.
        assertEquals(4, checkouts.stock["400000001011"])
    }

    @Test
    fun subscriptionCartGoesToTheRechargeCheckout() {
        // An app id is set for the subscription route, and tearDown clears it again.
        PreferencesHelper.getInstance().appId = "integrations-app"
        cart(shirt to 1, rechargeProduct = RechargeProduct(id = "1", discountType = RechargeDiscountType.PERCENTAGE,
            discountAmount = 10.0, selectedPurchaseType = PurchaseType.SUBSCRIPTION, selectedIntervalFrequency = 1))
        // A subscription line in the cart switches the data source, which leaves the recharge web
        // checkout as the only option.
        until { CheckoutRepository.checkoutDataSource == RechargeCheckoutDataSource }
        assertEquals(listOf(CheckoutOption(CheckoutNavigation.WEB, PaymentType.RECHARGE)), CheckoutRoutingRepository.checkoutOptions)
        val created = checkout()
        assertTrue(created.webUrl!!.startsWith("https://checkout.rechargeapps.com/r/pay/${created.id}"))
        assertEquals("36.00", created.total?.amount) // the subscription's 10% off
        await { CheckoutRepository.applyDiscount("SAVE10") }
        // SAVE10 takes 10% off the subscription price: 36.00 × 0.9 = 32.40.
        assertEquals("32.40", CheckoutRepository.checkout?.total?.amount)
    }

    @Test
    fun fullWebCheckoutSendsOnlyWebPaymentsToTheWeb() {
        load(""""themeOptions":{"fullWebCheckout":true}""")
        // With fullWebCheckout on, PayPal goes to the web but a credit card does not. Reloading
        // without the option turns it off again.
        assertTrue(CheckoutRoutingRepository.isFullWebCheckout(PaymentType.PAY_PAL))
        assertFalse(CheckoutRoutingRepository.isFullWebCheckout(PaymentType.CREDIT_CARD))
        load()
        assertFalse(CheckoutRoutingRepository.isFullWebCheckout(PaymentType.PAY_PAL))
    }
}
