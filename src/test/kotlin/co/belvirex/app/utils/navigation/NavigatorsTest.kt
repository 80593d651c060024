/*
 * Checks that each navigator starts or builds the Intent for its screen with the expected extras,
 * reading started intents back from Robolectric's shadow of the application. The webview test adds
 * a shop configuration, a local back end and a logged-in customer to show how configured URL
 * parameters are added. The permission test drives the wrapper by granting, denying and setting
 * rationale flags on the shadows. The teardown clears the loaded configuration after each test.
 */
package co.belvirex.app.utils.navigation

import android.Manifest
import android.app.Activity
import android.content.Intent
import co.belvirex.app.AppHost
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.Permission
import co.belvirex.app.utils.loadApp
import co.belvirex.app.utils.permissions.PermissionCheckerWrapper
import co.belvirex.app.utils.product
import co.belvirex.app.utils.repositories.await
import co.belvirex.app.utils.repositories.logIn
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.backend.LocalBackend
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.enums.AddressableActivities
import co.belvirex.utilities.enums.AddressableActivities.*
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each navigator starts its screen's Intent with its extras: the screens belong to the larger app */
@RunWith(RobolectricTestRunner::class)
class NavigatorsTest {

    /**
     * Rebuilt for every test method and used as the context that each navigator starts from.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        BelvirexConfiguration.app = null
    }

    /**
     * Takes the next started activity off the application shadow and fails at once if its
     * component is not the given screen's. Each call therefore consumes one started intent, in the
     * order the intents were started.
     */
    private fun started(screen: AddressableActivities): Intent = shadowOf(AppHost.application).nextStartedActivity.also {
        assertEquals(screen.getIntentFor(activity.packageName).component, it.component)
    }

    @Test
    fun navigatorsStartTheirScreensWithTheirExtras() {
        // The id, title, handle and Shopify id must come back, in that order, under the four extra
        // keys listed below.
        CollectionNavigator.openCollectionActivity(activity, CollectionViewSource.push_notification_direct, "301", "Sale",
            collectionHandle = "sale", collectionShopifyId = "gid-301")
        with(started(COLLECTION_ACTIVITY)) {
            assertEquals(listOf("301", "Sale", "sale", "gid-301"),
                listOf("collection_id", "title", "collectionHandle", "collection_shopify_id").map { getStringExtra(it) })
            assertEquals(CollectionViewSource.push_notification_direct, getSerializableExtra("source"))
        }
        FavoriteNavigator.openFavoritesActivity(activity, Wishlist(listOf(), "list-9", "Summer"))
        assertEquals("list-9", started(FAVORITE_ACTIVITY).getStringExtra("wishlist_id"))
        FourSixtyNavigator.openFourSixtyActivity(activity, "7000000000101")
        assertEquals("7000000000101", started(FOUR_SIXTY_ACTIVITY).getStringExtra("product_id"))
        // The trailing true must arrive as the showPageTitle extra.
        WebViewNavigator.openWebViewActivity(activity, "https://demo-store.example/pages/faq", "FAQ", true)
        with(started(WEBVIEW_ACTIVITY)) {
            assertEquals("https://demo-store.example/pages/faq", getStringExtra("url"))
            assertEquals("FAQ", getStringExtra("title"))
            assertTrue(getBooleanExtra("showPageTitle", false))
        }
        // These two navigators are checked through the intents they return, not through the
        // started list.
        val cart = CartNavigator.getCartActivityIntent(activity.packageName)
        assertEquals(CART_ACTIVITY.getIntentFor(activity.packageName).component, cart.component)
        val details = ProductDetailsNavigator.getProductDetailsActivityIntent(activity.packageName, ProductViewSource.search_barcode, "101", "1011")
        assertEquals(PRODUCT_DETAILS_ACTIVITY.getIntentFor(activity.packageName).component, details.component)
        assertEquals(listOf("101", "1011"), listOf(details.getStringExtra("product_id"), details.getStringExtra("variant_id")))
        assertEquals(ProductViewSource.search_barcode, details.getSerializableExtra("source"))
    }

    @Test
    fun photoSearchResultsSlideUp() {
        // The image URL travels as a parcelable PhotoSearchData.ImageUrl. The activity must also
        // record a bottom slide-in and slide-out transition.
        SearchNavigator.openPhotoSearchResults(activity, PhotoSearchData.ImageUrl("https://cdn.example/look.jpg"), ProductViewSource.search_image_upload)
        with(started(PHOTO_SEARCH_RESULTS_ACTIVITY)) {
            assertEquals("https://cdn.example/look.jpg", (getParcelableExtra<PhotoSearchData>("photoSearchData") as PhotoSearchData.ImageUrl).imageUrl)
            assertEquals(ProductViewSource.search_image_upload, getSerializableExtra("source"))
        }
        assertEquals(R.anim.slide_in_bottom, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.slide_out_bottom, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun loginOpensForAResultWithThePaymentAndProduct() {
        // Request code 42, PAY_PAL and true for sign up must all reach the intent that was started
        // for a result.
        UserAuthenticationNavigator.openLoginForResult(activity, 42, AccountCreateSource.favorites, product(5), PaymentType.PAY_PAL, true)
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(42, login.requestCode)
        with(login.intent) {
            assertEquals(USER_AUTHENTICATION_ACTIVITY.getIntentFor(activity.packageName).component, component)
            assertEquals(PaymentType.PAY_PAL, getSerializableExtra("paymentType"))
            assertTrue(getBooleanExtra("isSignUp", false))
            assertEquals(product(5).id, (getSerializableExtra("product") as Storefront.Product).id)
        }
    }

    @Test
    fun webViewAddsTheCustomerIdParamOfItsPage() {
        // The local back end serves the Storefront calls that the log in needs. The finally block
        // logs out and closes it even when an assertion fails.
        val backend = LocalBackend().start()
        try {
            // Only the rewards page is configured, with a cid parameter taken from the customer
            // id.
            loadApp(""""themeOptions":{"customWebviewParams":[{"url":"https://demo-store.example/pages/rewards",
                "params":[{"key":"cid","type":"CUSTOMER_ID"}]}]}""", """"shopifyStore":"demo-store","shopifyApiKey":"demo-storefront-token"""")
            ShopifyHelper.setupClient(AppHost.application)
            // Each open runs the suspending navigator to completion, then returns the URL the
            // webview screen was started with.
            val open = { url: String ->
                await { WebViewNavigator.openWebViewWithCustomParams(activity, url, "Rewards") }
                started(WEBVIEW_ACTIVITY).getStringExtra("url")
            }
            // A page with no configured parameters keeps its URL unchanged.
            assertEquals("https://demo-store.example/pages/faq", open("https://demo-store.example/pages/faq"))
            // Before log in there is no customer id, so even the configured page keeps its URL.
            assertEquals("https://demo-store.example/pages/rewards?a=1", open("https://demo-store.example/pages/rewards?a=1"))
            logIn()
            // After log in, cid is joined with & because the URL already carries a query.
            assertEquals("https://demo-store.example/pages/rewards?a=1&cid=610000000001", open("https://demo-store.example/pages/rewards?a=1"))
        } finally {
            UserRepository.setUserToken(null)
            UserRepository.clear()
            backend.close()
        }
    }

    @Test
    fun permissionsAreAllowedDeniedOrNeedARationale() {
        val permissions = PermissionCheckerWrapper(activity)
        val app = shadowOf(AppHost.application)
        // Camera is denied and no rationale flag is set, so it is neither allowed nor in need of a
        // rationale.
        app.denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        assertFalse(permissions.isPermissionAllowed(Permission.CAMERA))
        assertFalse(permissions.shouldAskRationale(Permission.CAMERA))
        app.grantPermissions(Manifest.permission.CAMERA)
        assertTrue(permissions.isPermissionAllowed(Permission.CAMERA))
        assertFalse(permissions.isPermissionAllowed(Permission.STORAGE))
        // The rationale flag is set only for external storage, so storage needs a rationale and
        // camera still does not.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        assertTrue(permissions.shouldAskRationale(Permission.STORAGE))
        assertFalse(permissions.shouldAskRationale(Permission.CAMERA))
        assertTrue(permissions.isPermissionAllowed(Permission.STORAGE, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)))
        assertFalse(permissions.isPermissionAllowed(Permission.CAMERA, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)))
    }
}
