/*
 * Forwards selected app analytics events to Facebook's AppEventsLogger. trackEvent picks a private
 * handler by event type. Each handler reads the currency, product or checkout from the parameter
 * map, builds a Bundle through a lazily created FacebookPropertyProvider, and logs a Facebook
 * standard event with a value to sum. startIntegration only enables automatic event logging and
 * advertiser ID collection. The default logger is created at construction from the SDK's
 * application context.
 */
package co.belvirex.app.analytics.managers

import android.content.Context
import android.os.Bundle
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getCurrencyCode
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.propertyproviders.FacebookPropertyProvider
import co.belvirex.utilities.extensions.numbers.orZero
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import java.math.BigDecimal
import java.util.Currency

class FacebookAnalyticsManager constructor(
    private val logger: AppEventsLogger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()) ): AnalyticsManagerInterface {


    companion object {
        /**
         * Sentinel currency code: events carrying it, or a null or empty code, are dropped instead
         * of logged.
         */
        const val SHOPIFY_UNKNOWN_CURRENCY = "UNKNOWN_VALUE"
    }

    /**
     * Created on first use and handed to the property provider, so both use the same instance.
     */
    private val gson by lazy {
        gsonInitializer()
    }
    private val propertyProvider by lazy {
        FacebookPropertyProvider(gson)
    }

    override fun startIntegration(context: Context)  {
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
    }

    /**
     * Events not matched below fall into the empty else branch and are ignored. Both Google Pay
     * taps are logged as purchases, the same way as a completed purchase.
     */
    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>){
        when (event) {
            AnalyticsEvents.ADDED_TO_CART -> trackAddedToCart(parameters)
            AnalyticsEvents.CHECKOUT_CREATED -> trackCheckoutCreated(parameters)
            // Unlike the other handlers, this one does no currency check and logs no value to sum.
            AnalyticsEvents.ADDED_PAYMENT_INFO -> trackAddedPaymentInfo()
            AnalyticsEvents.PRODUCT_VIEWED -> trackProductViewed(parameters)
            AnalyticsEvents.PURCHASE_COMPLETED, AnalyticsEvents.CART_GOOGLE_PAY_TAPPED, AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED -> trackPurchase(parameters)
            else -> {}
        }
    }

    private fun trackAddedToCart(parametersMap: Map<String, Any>) {
        val currencyCode = parametersMap.getCurrencyCode()
        if (!currencyCode.isNullOrEmpty() && currencyCode != SHOPIFY_UNKNOWN_CURRENCY) {
            val product = parametersMap.getProduct()
            // A missing product or price becomes 0.0 through orZero, so the event is still logged,
            // with zero value.
            val valueToSum = product?.priceDouble.orZero()
            val params = propertyProvider.buildAddedToCartParams(parametersMap)

            logger.logEvent(
                AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
                valueToSum,
                params
            )
        }
    }

    private fun trackCheckoutCreated(parametersMap: Map<String, Any>) {
        val currencyCode = parametersMap.getCurrencyCode()
        if (!currencyCode.isNullOrEmpty() && currencyCode != SHOPIFY_UNKNOWN_CURRENCY) {
            val checkout = parametersMap.getCheckout()
            // The value is the checkout's amount due; a null checkout logs 0.0.
            val valueToSum = checkout?.paymentDueDouble.orZero()

            val params = propertyProvider.buildCheckoutCreatedParams(parametersMap)
            logger.logEvent(
                AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
                valueToSum,
                params
            )
        }
    }

    private fun trackAddedPaymentInfo() {
        val params = propertyProvider.buildAddedPaymentInfoParams()

        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, params)
    }

    private fun trackProductViewed(parametersMap: Map<String, Any>) {
        val currencyCode = parametersMap.getCurrencyCode()
        if (!currencyCode.isNullOrEmpty() && currencyCode != SHOPIFY_UNKNOWN_CURRENCY) {
            val product = parametersMap.getProduct()

            val valueToSum = product?.priceDouble.orZero()

            val params = propertyProvider.buildProductViewedParams(parametersMap)


            logger.logEvent(
                AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                valueToSum,
                params
            )
        }
    }

    private fun trackPurchase(parametersMap: Map<String, Any>) {
        val currency = parametersMap.getCurrencyCode()
        if (!currency.isNullOrEmpty()
            && currency != SHOPIFY_UNKNOWN_CURRENCY) {
            val checkout = parametersMap.getCheckout()
            // logPurchase takes a BigDecimal, so this reads paymentDue rather than its double
            // form.
            val totalPurchaseFacebook: BigDecimal = checkout?.paymentDue.orZero()

            val params = propertyProvider.buildPurchaseCompletedParams(parametersMap)
            // Currency.getInstance throws IllegalArgumentException for a code that isn't ISO 4217;
            // only null, empty and the sentinel are filtered above.
            logger.logPurchase(
                totalPurchaseFacebook,
                Currency.getInstance(currency),
                params
            )
        }
    }

}
