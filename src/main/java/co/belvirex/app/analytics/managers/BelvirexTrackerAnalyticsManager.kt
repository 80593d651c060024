/*
 * Forwards app analytics events to a BelvirexTrackerAPI instance, turning generic event names and
 * loosely typed parameter maps into the tracker's typed calls. setup must run first. Until it
 * assigns tracker, every other method does nothing, because each call goes through a safe call on
 * the nullable field. trackEvent sends each event to a private method. That method pulls typed
 * values out of the map with the getAs and get* extensions, returns early when a required product,
 * variant, checkout or collection is missing, and passes optional values on as null. User id,
 * currency, launch source and notification data go straight to the tracker without mapping.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.getAs
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getCheckoutType
import co.belvirex.app.analytics.extensions.getCollection
import co.belvirex.app.analytics.extensions.getCurrencyCode
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.extensions.getVariant
import co.belvirex.app.analytics.models.AddressAnalyticsModel

import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType
import com.belvirex.tracker.metrics.BelvirexTrackerAPI

/**
 * baseUrl may be null and is handed unchanged to the tracker as baseURL during setup.
 */
class BelvirexTrackerAnalyticsManager(private val baseUrl: String?) : AnalyticsManagerInterface {

    /**
     * Stays null until setup runs, so events, user ids and currency sent before then are dropped
     * rather than queued.
     */
    private var tracker: BelvirexTrackerAPI? = null

    override fun setup(
        context: Context,
        appId: String,
        appLauncherSource: String?,
        externalBuild: String,
        belvirexBuild: String,
        gitCommitHash: String
    ) {
        // The application context is passed so the tracker never holds an Activity. Spaces in
        // belvirexBuild become hyphens, so "2.4 beta 1" is sent as "2.4-beta-1". Calling setup
        // again replaces tracker with whatever getInstance returns.
        tracker = BelvirexTrackerAPI.getInstance(
            context = context.applicationContext,
            appEUID = appId,
            externalBuild = externalBuild,
            belvirexBuild = belvirexBuild.split(" ").joinToString("-"),
            buildVersion = gitCommitHash,
            baseURL = baseUrl,
            appLauncherSource = appLauncherSource,
            collectPII = false
        )
    }

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        // Identifies the user to the tracker by the Shopify id alone. clearUserData undoes this by
        // setting the id back to null.
        tracker?.setShopifyUserId(shopifyUserId)
    }

    override fun setShopCurrency(currencyCode: String) {
        tracker?.setShopCurrency(currencyCode)
    }

    override fun updateAppLaunchSource(appLauncherSource: String?) {
        tracker?.updateSource(appLauncherSource)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        // Only the event cases listed here reach the tracker. Every other AnalyticsEvents value
        // hits the empty else branch and is ignored.
        when (event) {
            AnalyticsEvents.ADDED_TO_CART -> trackAddedToCart(parameters)
            AnalyticsEvents.CHECKOUT_CREATED_V2 -> trackCheckoutCreated(parameters)
            // Both Google Pay taps go down the purchase-completed path. They are recorded only
            // when their parameters carry a checkout, and then they look the same as a finished
            // purchase.
            AnalyticsEvents.PURCHASE_COMPLETED, AnalyticsEvents.CART_GOOGLE_PAY_TAPPED, AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED -> trackPurchaseCompleted(parameters)
            AnalyticsEvents.COLLECTION_VIEWED -> trackCollectionViewed(parameters)
            AnalyticsEvents.PRODUCT_VIEWED -> trackProductViewed(parameters)
            AnalyticsEvents.PRODUCT_SELECTED_AFTER_SEARCH -> trackProductSearched(parameters)
            AnalyticsEvents.CREATE_ACCOUNT -> trackAccountCreated(parameters)
            AnalyticsEvents.FAVORITED_ITEM -> trackWishlistItemAdded(parameters)
            else -> {}
        }
    }

    override fun clearUserData() {
        // Resets the id set by setupLoggedInUser. Other tracker state, such as shop currency, is
        // left as it was.
        tracker?.setShopifyUserId(null)
    }

    override fun setNotificationData(id: String, notificationType: NotificationType) {
        tracker?.setNotificationData(id, notificationType)
    }

    /**
     * Reads the tracker's anonymous id. It is null until setup has run.
     */
    val deviceId: String?
        get() = tracker?.anonymousId

    // EVENTS

    private fun trackAddedToCart(parameters: Map<String, Any>) {
        // Product and variant are both required. If either is missing, the event is dropped
        // silently and the tracker is never called.
        val product = parameters.getProduct() ?: return
        val variant = parameters.getVariant() ?: return
        val collection = parameters.getCollection()
        val currencyCode = parameters.getCurrencyCode()
        // Keys are matched as exact strings, so the code that builds the map must use the same
        // text, including spaces and suffixes such as "Double" and "Int". A missing key yields
        // null, which is passed on as an unset field.
        val cartAddSource = parameters.getAs<CartAddSource>("Cart Add Source")
        val cartAddType = parameters.getAs<CartAddType>("Cart Add Type")
        val cartValue = parameters.getAs<Double>("Total Cart Value Double")
        val productCount = parameters.getAs<Int>("Product Count Int")
        // Absent titles become an empty list, so the tracker always receives a list here and never
        // null.
        val productTitles = parameters.getAs<List<String>>("Product Titles List") ?: emptyList()

        tracker?.trackAddedToCart(
            shopifyProductId = product.rawId,
            productName = product.title,
            productType = product.type,
            shopifyVariantId = variant.rawId,
            variantName = variant.name,
            variantPrice = variant.priceDouble,
            addSource = cartAddSource,
            cartAddType = cartAddType,
            shopifyCollectionId = collection?.rawId,
            collectionName = collection?.title,
            currencyCode = currencyCode,
            cartTotalValue = cartValue,
            cartTotalQuantity = productCount,
            cartItemNames = productTitles
        )
    }

    private fun trackCheckoutCreated(parametersMap: Map<String, Any>) {
        // A checkout is required. Source type is always cart here, and both address-select fields
        // are always null.
        val checkout = parametersMap.getCheckout() ?: return
        val checkoutType = parametersMap.getCheckoutType()

        tracker?.trackCheckoutCreated(
            price = checkout.paymentDueDouble,
            subTotal = checkout.subTotalPrice,
            productCount = checkout.productCount,
            productList = checkout.productList,
            cartType = checkoutType,
            checkoutToken = checkout.rawId,
            sourceType = CheckoutSourceType.cart,
            sourceAddressSelectSource = null,
            sourceAddressSelect = null,
            currencyCode = checkout.currencyCode
        )
    }

    private fun trackPurchaseCompleted(parametersMap: Map<String, Any>) {
        val checkout = parametersMap.getCheckout() ?: return
        // The address is optional. When it is absent, city, state, state code, country, country
        // code and postal code are all sent as null, and the purchase is still tracked.
        val pickupLocation = parametersMap.getAs<AddressAnalyticsModel>("Purchase Address")

        tracker?.trackPurchaseCompleted(
            checkoutToken = checkout.rawId,
            currencyCode = checkout.currencyCode,
            sourceType = CheckoutSourceType.cart,
            sourceAddressSelectSource = null,
            sourceAddressSelect = null,
            price = checkout.paymentDueDouble,
            subTotal = checkout.subTotalPrice,
            productCount = checkout.productCount,
            productList = checkout.productList,
            city = pickupLocation?.city,
            state = pickupLocation?.province,
            stateCode = pickupLocation?.provinceCode,
            countryName = pickupLocation?.country,
            countryCode = pickupLocation?.countryCode,
            postalCode = pickupLocation?.zip
        )
    }

    private fun trackCollectionViewed(parametersMap: Map<String, Any>) {
        // A collection is required for this event. The view source may be null.
        val collection = parametersMap.getCollection() ?: return
        val collectionViewSource = parametersMap.getAs<CollectionViewSource>("Collection View Source")

        tracker?.trackCollectionViewed(
            shopifyCollectionId = collection.rawId,
            collectionName = collection.title,
            collectionViewSource = collectionViewSource
        )
    }

    private fun trackProductViewed(parametersMap: Map<String, Any>) {
        // Unlike in trackCollectionViewed, the collection is optional here and only fills the
        // collection id and name. The event is dropped only when the product is missing.
        val collection = parametersMap.getCollection()
        val product = parametersMap.getProduct() ?: return
        val productViewSource = parametersMap.getAs<ProductViewSource>("Product View Source")
        val currencyCode = parametersMap.getCurrencyCode()

        tracker?.trackProductViewed(
            shopifyCollectionId = collection?.rawId,
            shopifyProductId = product.rawId,
            productName = product.title,
            productType = product.type,
            price = product.priceDouble,
            productViewSource = productViewSource,
            collectionName = collection?.title,
            currencyCode = currencyCode,
            productTags = product.tags
        )
    }

    private fun trackProductSearched(parametersMap: Map<String, Any>) {
        // The product is the only required value. The currency code and search type may each be
        // null.
        val product = parametersMap.getProduct() ?: return
        val currencyCode = parametersMap.getCurrencyCode()
        val searchType = parametersMap.getAs<SearchType>("Search Type")

        tracker?.trackProductSearched(
            shopifyProductId = product.rawId,
            productName = product.title,
            productType = product.type,
            price = product.priceDouble,
            currencyCode = currencyCode,
            searchType = searchType
        )
    }

    private fun trackAccountCreated(parametersMap: Map<String, Any>) {
        // Account creation is never dropped, because the product is optional. An account created
        // away from any product page sends null product id, name and price with whatever source is
        // given.
        val product = parametersMap.getProduct()
        val currencyCode = parametersMap.getCurrencyCode()
        val accountCreateSource = parametersMap.getAs<AccountCreateSource>("Account Create Source")

        tracker?.trackAccountCreated(
            accountCreateSource = accountCreateSource,
            shopifyProductId = product?.rawId,
            productName = product?.title,
            productPrice = product?.priceDouble,
            currencyCode = currencyCode
        )
    }

    private fun trackWishlistItemAdded(parametersMap: Map<String, Any>) {
        // The product is required. The collection and all wishlist fields are optional.
        val product = parametersMap.getProduct() ?: return
        val currencyCode = parametersMap.getCurrencyCode()
        val collection = parametersMap.getCollection()
        val wishlistAddType = parametersMap.getAs<WishlistAddType>("Wishlist Add Type")
        val wishlistType = parametersMap.getAs<WishlistType>("Wishlist Type")
        val wishlistTotalItems = parametersMap.getAs<Int>("Wishlist Total Items Count")
        // A missing id list is sent as an empty list. The wishlist count is read separately from
        // its own key, so nothing here forces it to match the size of this list.
        val wishlistItemIds = parametersMap.getAs<List<String>>("Wishlist Item IDs") ?: listOf()
        val wishlistTitle = parametersMap.getAs<String>("Wishlist Title")
        val wishlistId = parametersMap.getAs<String>("Wishlist ID")

        tracker?.trackWishlistItemAdded(
            shopifyProductId = product.rawId,
            productName = product.title,
            productType = product.type,
            price = product.priceDouble,
            currencyCode = currencyCode,
            shopifyCollectionId = collection?.rawId,
            collectionName = collection?.title,
            wishlistAddType = wishlistAddType,
            wishlistType = wishlistType,
            wishlistTotalItems = wishlistTotalItems,
            wishlistItemIds = wishlistItemIds,
            wishlistTitle = wishlistTitle,
            wishlistId = wishlistId
        )
    }
}
