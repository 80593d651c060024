/*
 * Reports part of the app's events to Firebase Analytics under Firebase's standard e-commerce
 * event names, with parameters built by a FirebasePropertyProvider. trackEvent chooses the name
 * and builder for each handled event. Events with no branch are dropped without logging anything.
 * The default FirebaseAnalytics instance is taken from the application instance when the manager
 * is constructed.
 */
package co.belvirex.app.analytics.managers

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.propertyproviders.FirebasePropertyProvider

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends commerce events to Firebase Analytics, as its recommended e-commerce events.
 */
class FirebaseAnalyticsManager constructor(
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(BelvirexBaseApplication.instance)
) : AnalyticsManagerInterface {

    /**
     * Built lazily on the first tracked event and reused after that.
     */
    private val propertyProvider by lazy {
        FirebasePropertyProvider()
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        when (event) {
            AnalyticsEvents.ADDED_TO_CART -> firebaseAnalytics.logEvent("add_to_cart", propertyProvider.buildAddToCartParams(parameters))
            AnalyticsEvents.REMOVE_FROM_CART -> firebaseAnalytics.logEvent("remove_from_cart", propertyProvider.buildRemoveFromCartParams(parameters))
            AnalyticsEvents.CHECKOUT_CREATED -> firebaseAnalytics.logEvent("begin_checkout", propertyProvider.buildBeginCheckoutParams(parameters))
            // Both Google Pay taps are logged as purchase, using the same purchase builder as a
            // completed purchase.
            AnalyticsEvents.PURCHASE_COMPLETED, AnalyticsEvents.CART_GOOGLE_PAY_TAPPED, AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED ->
                firebaseAnalytics.logEvent("purchase", propertyProvider.buildPurchaseParams(parameters))
            AnalyticsEvents.DISCOUNT_APPLIED -> firebaseAnalytics.logEvent("select_promotion", propertyProvider.buildDiscountAppliedParams(parameters))
            AnalyticsEvents.PRODUCT_VIEWED -> firebaseAnalytics.logEvent("view_item", propertyProvider.buildViewItemParams(parameters))
            AnalyticsEvents.PRODUCT_SEARCH -> firebaseAnalytics.logEvent("view_search_results", propertyProvider.buildViewSearchResultsParams(parameters))
            else -> {}
        }
    }
}
