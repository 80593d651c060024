/*
 * Forwards the app's analytics events to the Heap SDK. The key is handed to Heap once, in
 * startIntegration. After that, trackEvent turns each event's parameters into strings and picks a
 * handler by event type. The handler asks a lazily built property provider for the event's
 * property map and sends the event title and that map through the shared private track method. A
 * few events go out by title alone, and event types that the dispatch does not list are dropped
 * without any output.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider

import com.heapanalytics.android.Heap

/**
 * Heap adapter behind AnalyticsManagerInterface; key is the value passed to Heap.init and is read
 * nowhere else in this class.
 */
class HeapManager constructor(
    val key: String
) : AnalyticsManagerInterface {

    /**
     * Created on first use by a builder handler, so title-only events never create it. Kotlin's
     * default lazy mode is synchronized, so concurrent first calls still produce one instance.
     */
    private val analyticsPropertyProvider: AnalyticsPropertyProvider by lazy { createAnalyticsPropertyProvider() }

    override fun startIntegration(context: Context) {
        // The only place the SDK is set up. Tracking relies on Heap having been started here with
        // this key.
        Heap.init(context, key)
    }

    override fun trackEvent(
        event: AnalyticsEvents,
        parameters: Map<String, Any>
    ) {
        // The string conversion runs once, before dispatch. It happens even for the title-only
        // events below, which ignore the result.
        val customAttributes = parameters.asMapOfStrings()
        // Each case passes the event itself along, and its title becomes the Heap event name. Enum
        // values that match no branch fall into else and nothing is sent, so a new event needs a
        // branch here before it reaches Heap.
        when (event) {
            AnalyticsEvents.COLLECTION_BLOCK_TAPPED -> collectionBannerTapped(event, customAttributes)
            AnalyticsEvents.WEB_BLOCK_TAPPED -> webBlockTapped(event, customAttributes)
            // Three product-tap sources share one property builder; Heap tells them apart only by
            // their differing event titles.
            AnalyticsEvents.SINGLE_COLLECTION_CARD_PRODUCT_TAPPED,
            AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_PRODUCT_TAPPED,
            AnalyticsEvents.FEATURED_PRODUCTS_GRID_PRODUCT_TAPPED -> productTapped(event, customAttributes)
            // The three collection-tap sources likewise share buildBlockCollectionParams.
            // COLLECTION_BLOCK_TAPPED is not among them; it goes to collectionBannerTapped above.
            AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_COLLECTION_TAPPED,
            AnalyticsEvents.COLLECTIONS_CAROUSEL_COLLECTION_TAPPED,
            AnalyticsEvents.MULTIPLE_COLLECTIONS_CIRCLES_COLLECTION_TAPPED -> collectionBlockTapped(event, customAttributes)
            // These events send only their title. track's parameters default to null, so no
            // properties are attached and any incoming parameters are discarded.
            AnalyticsEvents.SEARCH_BAR_BLOCK_TAPPED,
            AnalyticsEvents.BROWSE_OPENED,
            AnalyticsEvents.LOGGED_OUT,
            AnalyticsEvents.SIGNIN_SIGNUP,
            AnalyticsEvents.LEFT_MENU_TAPPED,
            AnalyticsEvents.OPENED_CART,
            AnalyticsEvents.ADDED_PAYMENT_INFO -> track(event.title)
            AnalyticsEvents.BROWSE_SUB_MENU_COLLECTION_OPENED -> browseSubMenuCollectionOpened(event, customAttributes)
            AnalyticsEvents.BROWSE_COLLECTION_TAPPED -> browseCollectionTapped(event, customAttributes)
            AnalyticsEvents.COLLECTION_VIEWED -> collectionViewed(event, customAttributes)
            AnalyticsEvents.COLLECTION_PRODUCT_TAPPED -> collectionProductTapped(event, customAttributes)
            AnalyticsEvents.PRODUCT_VIEWED -> productViewed(event, customAttributes)
            AnalyticsEvents.ADDED_TO_CART -> addedToCart(event, customAttributes)
            AnalyticsEvents.REMOVE_FROM_CART -> removeFromCart(event, customAttributes)
            AnalyticsEvents.FAVORITED_ITEM -> favoritedItem(event, customAttributes)
            // Account creation and log-in produce the same property shape via buildAccountParams
            // and differ only in title.
            AnalyticsEvents.CREATE_ACCOUNT,
            AnalyticsEvents.LOGGED_IN -> logInSignUp(event, customAttributes)
            AnalyticsEvents.LEFT_MENU_ITEM_TAPPED -> leftMenuItemTapped(event, customAttributes)
            AnalyticsEvents.PRODUCT_SEARCH -> productSearch(event, customAttributes)
            AnalyticsEvents.CART_VALUES -> cartValues(event, customAttributes)
            AnalyticsEvents.CHECKOUT_CREATED -> checkoutCreated(event, customAttributes)
            AnalyticsEvents.ADDED_SHIPPING_INFO -> addedShippingInfo(event, customAttributes)
            AnalyticsEvents.USER_ENTERED_EMAIL_ADDRESS -> userEnteredEmailAddress(event, customAttributes)
            AnalyticsEvents.CART_GOOGLE_PAY_TAPPED -> cartGooglePayTapped(event, customAttributes)
            AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED -> productGooglePayTapped(event, customAttributes)
            AnalyticsEvents.PURCHASE_COMPLETED -> purchaseCompleted(event, customAttributes)
            AnalyticsEvents.DISCOUNT_APPLIED -> discountApplied(event, customAttributes)
            AnalyticsEvents.FAVORITED_LOCATION -> favoritedLocation(event, customAttributes)
            else -> { /* Do nothing */ }
        }
    }

    /**
     * Every handler below has the same two steps: build a property map from the string attributes,
     * then send it under the event's title. For example, COLLECTION_BLOCK_TAPPED arrives here and
     * is tracked as its title with the map from buildCollectionBlockTappedParams.
     */
    private fun collectionBannerTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildCollectionBlockTappedParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun webBlockTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildWebPageBlockTappedParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun productTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildBlockProductParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * Despite its name, this handler serves the carousel and circles collection events, not
     * COLLECTION_BLOCK_TAPPED.
     */
    private fun collectionBlockTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildBlockCollectionParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun browseSubMenuCollectionOpened(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildBrowseSubMenuCollectionOpenedParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun browseCollectionTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildBrowseCollectionTappedParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * COLLECTION_VIEWED is handled here. Its property map comes from the provider's
     * collection-viewed builder.
     */
    private fun collectionViewed(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildCollectionViewedParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun collectionProductTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildCollectionProductTappedParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun productViewed(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildProductViewedParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * ADDED_TO_CART and REMOVE_FROM_CART (next handler) use separate builders, so their property
     * sets can differ.
     */
    private fun addedToCart(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildAddedToCartParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun removeFromCart(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildRemovedFromCartParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun favoritedItem(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildFavoritedItemParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * Shared by CREATE_ACCOUNT and LOGGED_IN; eventType is what keeps the two apart in Heap.
     */
    private fun logInSignUp(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildAccountParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun leftMenuItemTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildLeftMenuItemTappedParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * PRODUCT_SEARCH maps to the provider's "searched" builder. The provider method name and the
     * handler name differ, so search by the builder name when tracing.
     */
    private fun productSearch(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildProductSearchedParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * CART_VALUES reports cart state as properties. Like every property here, the values arrive
     * already converted to strings.
     */
    private fun cartValues(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildCartValuesParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun checkoutCreated(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildCheckoutCreatedParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun addedShippingInfo(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildAddedShippingInfoParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun userEnteredEmailAddress(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildUserEnteredEmailAddressParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * The cart and product Google Pay taps have separate handlers and builders. Only the event
     * title and builder choice separate them.
     */
    private fun cartGooglePayTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildCartGooglePayTappedParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun productGooglePayTapped(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildProductGooglePayTappedParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * PURCHASE_COMPLETED is sent with whatever map buildPurchaseCompletedParams returns. The map
     * is passed unchanged.
     */
    private fun purchaseCompleted(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildPurchaseCompletedParams(customAttributes)
        track(eventType.title, parameters)
    }

    private fun discountApplied(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildDiscountAppliedParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * Last dispatched case. Any handler added after it must also get a branch in trackEvent to be
     * reachable.
     */
    private fun favoritedLocation(eventType: AnalyticsEvents, customAttributes: Map<String, String>?) {
        val parameters = analyticsPropertyProvider.buildFavoritedLocationParams(customAttributes)
        track(eventType.title, parameters)
    }

    /**
     * Single exit point to Heap for this class. Title-only events call it without a map, and
     * builder results may hold null values, which the nullable value type allows.
     */
    private fun track(
        eventTitle: String,
        parameters: Map<String, String?>? = null
    ) {
        // The map goes to Heap exactly as given. A null map means the event is recorded with no
        // custom properties.
        Heap.track(eventTitle, parameters)
    }
}
