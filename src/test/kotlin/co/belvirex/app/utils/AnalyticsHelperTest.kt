/*
 * Checks that AnalyticsHelper sends cart, checkout, purchase, view and login events to each
 * analytics integration the loaded configuration enables. It also checks the events sent to the
 * tracker and Klaviyo endpoints of a local backend. The getters at the top read what each SDK
 * instance has logged. loadIntegrations switches four integrations together while Heap and Klaviyo
 * stay on. setUp starts Airship and empties the AppsFlyer and Firebase logs. tearDown lands
 * Airship and resets configuration, checkout, user email and cart, so each test begins from none
 * of them.
 */
package co.belvirex.app.utils

import android.content.Intent
import co.belvirex.app.AppHost
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.analytics.constants.AirshipEvents
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.Money
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.backend.LocalBackend
import com.appsflyer.AppsFlyerLib
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.ProductViewSource
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.urbanairship.UAirship
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class AnalyticsHelperTest {

    private val appsFlyer get() = AppsFlyerLib.getInstance().loggedEvents
    private val firebase get() = FirebaseAnalytics.getInstance(AppHost.application).loggedEvents
    /**
     * Reads hits only from the last tracker whose id is UA-1.
     */
    private val googleAnalytics get() = GoogleAnalytics.getInstance(AppHost.application).trackers.last { it.trackingId == "UA-1" }.sentHits

    /**
     * The flag switches Airship, AppsFlyer, Firebase and Google Analytics together; Heap and
     * Klaviyo are enabled either way.
     */
    private fun loadIntegrations(enabled: Boolean) = loadApp(""""integrations":[{"name":"airship","enabled":$enabled},
        {"name":"appsflyer","enabled":$enabled,"key":"af-key"},{"name":"firebase-analytics","enabled":$enabled},
        {"name":"google-analytics-ecommerce","enabled":$enabled,"key":"UA-1"},
        {"name":"heap","enabled":true,"key":"heap-id"},{"name":"klaviyo","enabled":true,"key":"klaviyo-key"}]""",
        app = """"nativeCheckout":true,"access":{"insights-tracker":true}""")

    /**
     * The variant id is 10 + rawId, so the default rawId 1 gives product 1 with variant 11, the
     * ids the assertions expect. runBlocking lets the add finish before the caller checks the
     * logs.
     */
    private fun addToCart(rawId: Int = 1) = runBlocking {
        CartRepository.addProduct(CartItem(product(rawId, title = "Blue Tee"), variant(10 + rawId)),
            CartAnalyticsParams(CartAddSource.collection_quick_add, CartAddType.quick_add))
    }

    @Before
    fun setUp() {
        UAirship.takeOff(BelvirexBaseApplication.instance)
        // Emptied so that single() below sees only this test's events.
        appsFlyer.clear()
        firebase.clear()
    }

    @After
    fun tearDown() {
        UAirship.land()
        BelvirexConfiguration.app = null
        BelvirexConfiguration.shop = null
        CheckoutRepository.checkout = null
        UserRepository.setUserEmail(null)
        clearCart()
    }

    // Heap gets the event too, but only the stand-ins show it without a server
    @Test
    fun eventsReachTheManagersOfEnabledIntegrationsOnly() {
        loadIntegrations(enabled = true)
        addToCart()
        // One add gives exactly one event in each enabled integration, hence single().
        val event = UAirship.shared().trackedEvents.single()
        assertEquals(AirshipEvents.ADDED_TO_CART.title, event.eventName)
        assertEquals(mapOf("Product Title" to "Blue Tee"), event.properties)
        // af_content_id is the variant's raw id, 11, while Firebase's item_id and Google
        // Analytics' product id below are the product's, 1.
        assertEquals(AppsFlyerLib.Event("af_add_to_cart", mapOf("af_content" to "Blue Tee", "af_price" to BigDecimal("20.00"),
            "af_currency" to "USD", "af_content_id" to "11", "af_content_type" to null)), appsFlyer.single())
        val added = firebase.single()
        assertEquals("add_to_cart", added.name)
        assertEquals(listOf("1", "S", 20.0), listOf("item_id", "item_variant", "price").map { added.params!!.get(it) })
        assertEquals(mapOf("&t" to "event", "&ec" to "Ecommerce", "&ea" to "Add to Cart", "&pa" to "add", "&pr1id" to "1",
            "&pr1nm" to "Blue Tee"), googleAnalytics.single())

        loadIntegrations(enabled = false)
        addToCart(rawId = 2)
        // With the four integrations disabled, the second add reaches none of them, so every count
        // stays at one.
        assertEquals(listOf(1, 1, 1), listOf(UAirship.shared().trackedEvents, appsFlyer, firebase).map { it.size })
        assertEquals(1, googleAnalytics.size)
    }

    @Test
    fun checkoutPurchaseAndProductViewReachAppsFlyerFirebaseAndGoogleAnalytics() {
        loadIntegrations(enabled = true)
        // One line of two units, with a checkout subtotal of 40.00 and a payment due of 45.00, so
        // the assertions can tell which amount each integration reports.
        CartRepository.products = listOf(CartItem(product(title = "Blue Tee"), variant(), count = 2))
        val checkout = Checkout(gid("Checkout", "c1"), lineItems = listOf(LineItem("Blue Tee", 2)),
            subtotal = Money("40.00", "USD"), paymentDueV2 = Money("45.00", "USD"))
        CheckoutRepository.checkout = checkout
        with(AnalyticsHelper.newInstance()) {
            logCheckoutCreated(CartRepository, CheckoutRepository)
            logPurchaseCompleted(checkout, CartRepository, "1001")
            logProductViewed(product(title = "Blue Tee"), "300", "Sale", ProductViewSource.dashboard_featured_products)
            logCartOpened()
        }

        // logCartOpened adds nothing to AppsFlyer or Firebase, so each logs three events.
        assertEquals(listOf("af_initiated_checkout", "af_purchase", "af_content_view"), appsFlyer.map { it.name })
        // The purchase reports the payment due, 45.00, as af_price and the subtotal, 40.0, as
        // revenue. The order id is the raw part of the checkout id.
        assertEquals(mapOf("af_price" to BigDecimal("45.00"), "af_currency" to "USD", "af_content_id" to listOf("11"),
            "af_order_id" to "c1", "af_revenue" to 40.0, "af_quantity" to 2), appsFlyer[1].values)
        assertEquals(listOf("begin_checkout", "purchase", "view_item"), firebase.map { it.name })
        // Firebase's purchase value is the payment due, 45.0, and its quantity is a Long.
        assertEquals(listOf("c1", 45.0, 2L), listOf("transaction_id", "value", "quantity").map { firebase[1].params!!.get(it) })
        // events without an e-commerce hit go as UI actions
        assertEquals(listOf("Checkout Created", "Completed Purchase", "Product View", "Opened Cart"), googleAnalytics.map { it["&ea"] })
        // Google Analytics' purchase revenue is the subtotal, 40.0, not the payment due.
        assertEquals(listOf("1", "c1", "40.0"), listOf(googleAnalytics[0]["&cos"], googleAnalytics[1]["&ti"], googleAnalytics[1]["&tr"]))
    }

    // Start-up sets the tracker up, with the shop's currency and the push that opened the app
    @Test
    fun theTrackerAndKlaviyoGetTheUserTheLaunchAndTheEvents() = LocalBackend().start().use { backend ->
        val launcher = AppHost.application.packageManager.getLaunchIntentForPackage(AppHost.application.packageName)!!
        // The notification extras make the launch count as coming from a push, which
        // updateAppLaunchSource records.
        AppHost.launch(Intent(launcher).putExtra("notification_id", "n-1").putExtra("google.message_id", "m-1"))
        // The first add is made while logged in, and the second after clearUserData.
        with(AnalyticsHelper) {
            updateAppLaunchSource()
            setupLoggedInUser("ann@example.com", "77")
            logLoggedIn()
            addToCart()
            clearUserData()
            addToCart(rawId = 2)
        }
        // Events go out over HTTP in the background, so the test waits for both tracker events and
        // the Klaviyo login.
        AppHost.idleUntil { backend.tracker.events.size == 2 && backend.klaviyo.events.size == 1 }

        // Only the login reaches Klaviyo; neither add-to-cart event does.
        assertEquals("""{"token":"klaviyo-public-key","event":"Log into Account","customer_properties":{"${'$'}email":"ann@example.com"},""" +
            """"properties":{"Method":"Shopify account","Source":"Mobile App"}}""", backend.klaviyo.events.single().toString())
        // one request per event
        assertEquals(2, backend.requests.count { it == "ingestion.analytics.example POST /events" })
        // OkHttp may send the two at once: told apart by their product
        val (loggedIn, loggedOut) = backend.tracker.events.sortedBy { it["properties"].asJsonObject["shopify_product_id"].asString }
        // The logged-in event carries the push launch, the shop's currency and user id 77.
        assertEquals(listOf("added_to_cart", "YOUR_DEFAULT_APP_ID", "push_notification", "USD", "n-1", "push", "77"),
            listOf("event", "app_id", "app_launcher_source", "shop_currency", "notification_id", "notification_type", "shopify_user_id")
                .map { loggedIn[it]?.asString })
        // The cart totals reflect the cart as it stood at that moment: one unit of Blue Tee at 20.
        assertEquals("""{"shopify_product_id":"1","product_name":"Blue Tee","shopify_variant_id":"11","variant_name":"S",""" +
            """"variant_price":20,"add_source":"collection_quick_add","add_type":"quick_add","currency_code":"USD",""" +
            """"cart_total_value":20,"cart_total_quantity":1,"cart_item_names":["Blue Tee"]}""", loggedIn["properties"].toString())
        // clearUserData drops the user id but keeps the anonymous id, so both events share it.
        assertNull(loggedOut["shopify_user_id"])
        assertEquals(loggedIn["anonymous_id"], loggedOut["anonymous_id"])
    }

    @Test
    fun backInStockSubscriptionsGoToKlaviyoForTheUsersEmail() = LocalBackend().start().use { backend ->
        loadIntegrations(enabled = false)
        // With no email known yet, this subscription is not sent. Only the second one, made after
        // the email is set, reaches Klaviyo.
        AnalyticsHelper.subscribeToBackInStock("400000001011")
        UserRepository.setUserEmail("ann@example.com")
        AnalyticsHelper.subscribeToBackInStock("400000001012")
        AppHost.idleUntil { backend.klaviyo.subscriptions.isNotEmpty() }
        // The key comes from the Klaviyo integration, which stays enabled although the others are
        // off.
        assertEquals(mapOf("a" to "klaviyo-key", "email" to "ann@example.com", "variant" to "400000001012", "platform" to "shopify"),
            backend.klaviyo.subscriptions.single())
    }
}
