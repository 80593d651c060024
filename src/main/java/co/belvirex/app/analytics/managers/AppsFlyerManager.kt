/*
 * Maps the app's analytics events to AppsFlyer event names and values, then hands them to the
 * AppsFlyer SDK. trackEvent picks a name and a property-provider builder for each event it
 * handles, and logEvent sends the result. startIntegration starts the SDK with devKey on whatever
 * context it is given, while events are logged on the context held since construction, by default
 * the application instance.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.propertyproviders.AppsFlyerPropertyProvider

import com.appsflyer.AppsFlyerLib

/**
 * Sends commerce events to AppsFlyer, as AppsFlyer's in-app events where one fits, else under the event's title.
 */
class AppsFlyerManager constructor(
    private val devKey: String,
    private val context: Context = BelvirexBaseApplication.instance
) : AnalyticsManagerInterface {

    /**
     * Created on the first trackEvent call and reused for every later one.
     */
    private val propertyProvider by lazy {
        AppsFlyerPropertyProvider()
    }

    override fun startIntegration(context: Context) {
        AppsFlyerLib.getInstance().start(context, devKey)
    }

    /**
     * Purchase completion and both Google Pay taps all go out as af_purchase with values from the
     * same purchase builder; discount and removal use event.title as their name, and any event
     * without a branch sends nothing.
     */
    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        when (event) {
            AnalyticsEvents.CREATE_ACCOUNT -> logEvent("af_complete_registration", propertyProvider.buildAccountCreatedParams(parameters))
            AnalyticsEvents.PRODUCT_SEARCH -> logEvent("af_search", propertyProvider.buildProductSearchedParams(parameters))
            AnalyticsEvents.PRODUCT_VIEWED -> logEvent("af_content_view", propertyProvider.buildProductViewedParams(parameters))
            AnalyticsEvents.COLLECTION_VIEWED -> logEvent("af_list_view", propertyProvider.buildCollectionViewedParams(parameters))
            AnalyticsEvents.DISCOUNT_APPLIED -> logEvent(event.title, propertyProvider.buildDiscountAppliedParams(parameters))
            AnalyticsEvents.ADDED_TO_CART -> logEvent("af_add_to_cart", propertyProvider.buildAddedToCartParams(parameters))
            AnalyticsEvents.CHECKOUT_CREATED -> logEvent("af_initiated_checkout", propertyProvider.buildCheckoutCreatedParams(parameters))
            AnalyticsEvents.PURCHASE_COMPLETED, AnalyticsEvents.CART_GOOGLE_PAY_TAPPED, AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED ->
                logEvent("af_purchase", propertyProvider.buildPurchaseCompletedParams(parameters))
            AnalyticsEvents.REMOVE_FROM_CART -> logEvent(event.title, propertyProvider.buildRemovedFromCartParams(parameters))
            else -> {}
        }
    }

    // A provider gives no values when the event lacks what they are built from
    private fun logEvent(eventName: String, values: Map<String, Any?>?) {
        // A null map skips the SDK call entirely, so an event whose builder returns null leaves no
        // trace in AppsFlyer.
        values?.let { AppsFlyerLib.getInstance().logEvent(context, eventName, it) }
    }
}
