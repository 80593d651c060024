/*
 * The manager keeps the customer email captured at login and forwards only allow-listed events to
 * Klaviyo. trackEvent drops any event not in the list, builds a request with the key as token,
 * serializes it with Gson and Base64-encodes it, then sends it through a Retrofit client created
 * for that call. subscribeToBackInStock works on its own, taking the email from UserRepository
 * rather than from the stored customer properties.
 */
package co.belvirex.app.utils.analytics

import android.content.Context
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider
import co.belvirex.app.models.klaviyo.CustomerProperties
import co.belvirex.app.models.klaviyo.LogEventKlaviyoRequest
import co.belvirex.app.utils.apiservices.KlaviyoService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.utilities.extensions.strings.asBase64
import com.google.gson.Gson
import com.belvirex.tracker.events.NotificationType

/**
 * Sends selected analytics events and back-in-stock subscriptions to Klaviyo.
 */

class KlaviyoManager(
    private val apiUrl: String,
    private val key: String
) : AnalyticsManagerInterface {

    /**
     * This stays null until setupLoggedInUser runs, so an allowed event tracked before login is
     * sent with null customer properties.
     */
    private var customerProperties: CustomerProperties? = null
    /**
     * With LOGGED_IN as the only entry, every other event returns early in trackEvent.
     */
    private val events = listOf(AnalyticsEvents.LOGGED_IN) // Add events here as required

    /**
     * Built lazily, so the provider is only created when the first allowed event is sent.
     */
    private val analyticsPropertyProvider: AnalyticsPropertyProvider by lazy {
        AnalyticsPropertyProvider()
    }

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        // Keep the user's email for later Klaviyo events
        customerProperties = CustomerProperties(email = userEmail)
    }

    override fun trackEvent(
        event: AnalyticsEvents,
        parameters: Map<String, Any>
    ) {
        if (events.contains(event).not()) {
            return
        }

        val klaviyoRequest = LogEventKlaviyoRequest(
            token = key,
            event = event.title,
            customerProperties = customerProperties,
            properties = analyticsPropertyProvider.buildAccountParams(parameters.asMapOfStrings())
        )

        // The request is turned into JSON and then Base64, and logEvent receives that encoded
        // string rather than a JSON body.
        val requestBase64 = Gson().toJson(klaviyoRequest, LogEventKlaviyoRequest::class.java).asBase64()

        // A new Retrofit client is built on every tracked event, with apiUrl as its base.
        val service = RetrofitHelper.createClient(apiUrl, null, "X-Authorization").create(KlaviyoService::class.java)
        runService(service.logEvent(requestBase64))
    }

    override fun subscribeToBackInStock(variantId: String) {
        // The email comes from UserRepository and not from customerProperties, and when there is
        // none no request is made.
        val email = UserRepository.getUserEmail() ?: return

        // This base URL is fixed, so the back-in-stock call ignores the apiUrl given to the
        // constructor.
        val service = RetrofitHelper.createClient("https://a.klaviyo.com/api/", null, "X-Authorization")
            .create(KlaviyoService::class.java)

        runService(service.subscribeToBIS(key, email, variantId, "shopify"))
    }
}
