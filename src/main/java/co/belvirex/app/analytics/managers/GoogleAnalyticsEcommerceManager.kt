/*
 * Turns every app event into one Google Analytics hit and sends it on a single tracker. E-commerce
 * events get hits built by GoogleAnalyticsEcommercePropertyProvider from the event's parameters.
 * Any other event becomes a UI action named by its title. When a tracker is passed in, it replaces
 * the one made from trackingId, and trackingId is not read.
 */
package co.belvirex.app.analytics.managers

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.propertyproviders.GoogleAnalyticsEcommercePropertyProvider

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

/**
 * Sends e-commerce hits to Google Analytics, and every other event as a UI action.
 */
class GoogleAnalyticsEcommerceManager constructor(
    trackingId: String,
    private val tracker: Tracker = GoogleAnalytics.getInstance(BelvirexBaseApplication.instance).newTracker(trackingId)
) : AnalyticsManagerInterface {

    /**
     * Created on the first trackEvent call and kept for the manager's lifetime.
     */
    private val propertyProvider by lazy {
        GoogleAnalyticsEcommercePropertyProvider()
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        // No event is dropped here: the else branch still builds a UI action hit from event.title.
        val hit = when (event) {
            AnalyticsEvents.ADDED_TO_CART -> propertyProvider.buildAddedToCartParams(parameters)
            AnalyticsEvents.REMOVE_FROM_CART -> propertyProvider.buildRemovedFromCartParams(parameters)
            AnalyticsEvents.CHECKOUT_CREATED -> propertyProvider.buildCheckoutCreatedParams(parameters)
            AnalyticsEvents.DISCOUNT_APPLIED -> propertyProvider.buildDiscountAppliedParams(parameters)
            // The shipping and payment steps take no caller values, so the parameters map is
            // ignored for them.
            AnalyticsEvents.ADDED_SHIPPING_INFO -> propertyProvider.buildAddedShippingInfoParams()
            AnalyticsEvents.ADDED_PAYMENT_INFO -> propertyProvider.buildAddedPaymentInfoParams()
            AnalyticsEvents.PURCHASE_COMPLETED, AnalyticsEvents.CART_GOOGLE_PAY_TAPPED, AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED ->
                propertyProvider.buildPurchaseCompletedParams(parameters)
            AnalyticsEvents.PRODUCT_VIEWED -> propertyProvider.buildProductViewedParams(parameters)
            AnalyticsEvents.PRODUCT_SEARCH -> propertyProvider.buildProductSearchedParams(parameters)
            else -> propertyProvider.buildUIActionEvent(event.title)
        }
        // Exactly one send per trackEvent call, whichever branch built the hit.
        tracker.send(hit)
    }
}
