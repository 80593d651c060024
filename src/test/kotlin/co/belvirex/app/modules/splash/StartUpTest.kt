/*
 * Launches the app through AppHost against a LocalBackend and checks what start-up does: loading
 * the app configuration and the shop, and routing deep links, push extras and links that arrive
 * during start-up to the main screen. It also covers retrying an unreachable back end, onboarding
 * on first launch, restoring the cart after a currency reload, and starting the integrations. Each
 * test gets a fresh backend; tearDown closes it and clears the cart. start expects a Started
 * outcome and returns the intent of the activity that start-up opened.
 */
package co.belvirex.app.modules.splash

import android.content.Intent
import android.net.Uri
import co.belvirex.app.AppHost
import co.belvirex.app.AppHost.Outcome
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.clearCart
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.backend.Catalog
import co.belvirex.backend.LocalBackend
import com.parse.shortenParseRetries
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartUpTest {

    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        backend = LocalBackend().start()
    }

    @After
    fun tearDown() {
        backend.close()
        clearCart()
    }

    /**
     * A getter, so the launcher intent is looked up on each use; tests still copy it with
     * Intent(launcher) before adding extras.
     */
    private val launcher get() = AppHost.application.packageManager.getLaunchIntentForPackage(AppHost.application.packageName)!!

    private fun start(intent: Intent = launcher) = AppHost.launch(intent) as Outcome.Started

    /**
     * A browsable VIEW intent, such as a browser sends for a link.
     */
    private fun open(url: String) = start(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE))

    @Test
    fun coldStartLoadsTheConfigAndTheShopThenOpensMain() {
        val main = start().intent
        assertEquals("co.belvirex.app.main.main.MainActivity", main.component?.className)
        // The main screen is opened with exactly clear-top and single-top, and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, main.flags)
        assertEquals("demo-store", BelvirexConfiguration.app?.shopifyStore)
        assertEquals("Demo Store", BelvirexConfiguration.shop?.name)
        // The currency comes from the shop's payment settings.
        assertEquals("USD", BelvirexConfiguration.paymentSettings?.currencyCode.toString())
    }

    @Test
    fun deepLinksAndPushPayloadsReachTheMainScreen() {
        // A product link gives the handle from the path and the variant id from the "variants"
        // query parameter.
        val product = open("https://demo-store.example/products/linen-shirt?variants=400000001011").intent
        assertEquals("linen-shirt", product.getStringExtra("product_handle"))
        assertEquals("400000001011", product.getStringExtra("variant_id"))
        assertEquals("sale", open("https://demo-store.example/collections/sale").intent.getStringExtra("collectionHandle"))
        // Any other store page is passed on as the whole URL.
        assertEquals("https://demo-store.example/pages/about", open("https://demo-store.example/pages/about").intent.getStringExtra("url"))
        // The id in deep_link_value "products/<id>" becomes a storefront id, which
        // Catalog.storefrontId builds for comparison.
        val appsFlyer = open("https://belvirex.onelink.me/Ab1c?af_deeplink=true&deep_link_value=products/7000000000101").intent
        assertEquals(Catalog.storefrontId("Product", "7000000000101"), appsFlyer.getStringExtra("product_id"))
        // Push-style extras on the launcher intent are passed to the main screen unchanged.
        assertEquals("7000000000101", start(Intent(launcher).putExtra("product_id", "7000000000101")).intent.getStringExtra("product_id"))
        assertEquals("400000001011", start(Intent(launcher).putExtra("variant_id", "400000001011")).intent.getStringExtra("variant_id"))
        assertEquals("300000000301", start(Intent(launcher).putExtra("collection_id", "300000000301")).intent.getStringExtra("collection_id"))
        assertEquals("true", start(Intent(launcher).putExtra("showCart", "true")).intent.getStringExtra("showCart"))
    }

    @Test
    fun aLinkArrivingDuringStartUpReachesTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        // The link reaches the splash screen after it is set up, and awaitOutcome returns what
        // start-up opens in the end.
        splash.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://demo-store.example/collections/sale")))
        assertEquals("sale", (AppHost.awaitOutcome() as Outcome.Started).intent.getStringExtra("collectionHandle"))
    }

    @Test
    fun anUnreachableBackEndIsRetriedThreeTimesThenReported() {
        shortenParseRetries()
        backend.close()
        // The replacement backend is never started; it only gives tearDown something to close.
        backend = LocalBackend()
        System.setProperty("belvirex.backend", "http://127.0.0.1:9")
        // The launch gets a 60-second limit to allow for the retries, and ends in the no-internet
        // toast instead of opening a screen.
        assertEquals(Outcome.Toasted("No internet connection. Please check your connection and try again."), AppHost.launch(launcher, 60_000))
    }

    @Test
    fun onboardingOpensOnceOnTheFirstLaunchOfUrbanPlanet() {
        PreferencesHelper.getInstance().appId = "urbanplanet-app"
        // The first launch of this app id opens onboarding, and the next launch opens main.
        assertEquals("co.belvirex.app.onboarding.OnboardingActivity", start().intent.component?.className)
        assertEquals("co.belvirex.app.main.main.MainActivity", start().intent.component?.className)
    }

    @Test
    fun aCurrencyChangeRestartRestoresTheCart() {
        // The first start loads the configuration and shop that the restored cart needs.
        start()
        val product = Catalog.storefrontId("Product", "7000000000101")
        val variant = Catalog.storefrontId("ProductVariant", "400000001011")
        // Two of this variant with a "gift" attribute, stored as persisted cart items.
        PreferencesHelper.getInstance().cartItems = listOf(PersistableCartItem(product, variant, 2, mapOf("gift" to "yes"), null))
        // The reload extra makes start-up rebuild the cart from these stored items.
        val main = start(Intent(launcher).putExtra("isAppReloadingCurrencyChanged", true)).intent
        assertEquals("co.belvirex.app.main.main.MainActivity", main.component?.className)
        val item = CartRepository.products.single()
        assertEquals(2, item.count)
        // The variant has been loaded from the backend, with count and attributes kept.
        assertEquals("S", item.variant.title)
        assertEquals(mapOf("gift" to "yes"), item.customAttributes)
    }

    @Test
    fun integrationsStartedWithTheConfig() {
        PreferencesHelper.getInstance().appId = "integrations-app"
        start()
        // Recharge products are available after start-up, fetched through the Parse cloud function
        // request checked next.
        assertNotNull(RechargeRepository.getProduct("7000000000101"))
        assertTrue(backend.requests.any { it.startsWith("parse.belvirex.example POST /parse/functions/integrations_recharge_getProducts") })
        // Algolia starts asynchronously, so the test waits until it is enabled.
        AppHost.idleUntil { AlgoliaInitializerRepository.isEnabledForSortAndFilter() }
        // The Algolia host name is built from the configured application id.
        assertTrue(backend.requests.contains("ALGOLIA_APP-dsn.algolia.net POST /1/indexes/products/query"))
    }
}
