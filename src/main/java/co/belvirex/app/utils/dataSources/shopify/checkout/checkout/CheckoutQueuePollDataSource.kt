/*
 * Waits in a throttled checkout queue. Each step sends the Storefront poll query and reads the
 * answer's pollAfter time, then posts the next poll to the main-thread handler for that moment.
 * This repeats until an answer comes without pollAfter, and its token goes to success.
 * queuePollCreateCheckout builds the client once and starts the chain. Each poll stores its call
 * and its scheduled runnable in fields, and cancelQueuePollCreateCheckout uses them to stop both,
 * so an instance tracks one queue at a time.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import android.os.Handler
import android.os.Looper

import co.belvirex.app.models.checkout.polling.QueuePollRequest
import co.belvirex.app.models.checkout.polling.QueuePollTokenVariable
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getQueuePollDateFormat
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException

import retrofit2.Call

import java.text.ParsePosition

/**
 * Waits in the Storefront checkout queue: polls with the queue token at the time the queue asks for,
 * until the queue lets the checkout through
 */
class CheckoutQueuePollDataSource {

    private val handler = Handler(Looper.getMainLooper())
    private var call: Call<*>? = null
    /**
     * Set each time a poll is scheduled and cleared only by cancelling, so it may still name a
     * runnable that already ran; removing that one does nothing.
     */
    private var nextPoll: Runnable? = null

    fun queuePollCreateCheckout(
        queueToken: String,
        success: (queueToken: String) -> Unit,
        failure: (Exception) -> Unit
    ) {
        val store = BelvirexConfiguration.app?.shopifyStore
        val accessToken = BelvirexConfiguration.app?.shopifyApiKey
        // Without a store or an access token no client can be built, so failure is called at once
        // and nothing is scheduled.
        if (store == null || accessToken == null) {
            failure(CheckoutCreationException.CheckoutThrottleQueueFailure())
            return
        }

        val service = RetrofitHelper.createClient(
            "https://$store.myshopify.com/",
            listOf("X-Shopify-Storefront-Access-Token" to accessToken, "Accept" to "application/json")
        ).create(CheckoutQueuePollService::class.java)

        poll(service, queueToken, success, failure)
    }

    fun cancelQueuePollCreateCheckout() {
        // The pending poll is removed before the call is cancelled, so no new request starts
        // afterwards. An error that is a CallCanceledException is dropped in poll, so failure is
        // not called for it.
        nextPoll?.let { handler.removeCallbacks(it) }
        nextPoll = null
        call?.cancel()
    }

    private fun poll(
        service: CheckoutQueuePollService,
        queueToken: String,
        success: (queueToken: String) -> Unit,
        failure: (Exception) -> Unit
    ) {
        val pollCall = service.poll(QueuePollRequest(POLL_QUERY, QueuePollTokenVariable(queueToken)))
        call = pollCall

        pollCall.runService(
            success = { response ->
                val pollInfo = response.data.poll
                val pollAfter = pollInfo.pollAfter?.let { getQueuePollDateFormat().parse(it, ParsePosition(0)) }
                when {
                    // The queue let the checkout through
                    pollInfo.pollAfter == null -> success(pollInfo.token)
                    // A pollAfter that does not parse with the queue date format gives null here,
                    // and the wait ends with a failure.
                    pollAfter == null -> failure(CheckoutCreationException.CheckoutThrottleQueueFailure())
                    else -> {
                        val runnable = Runnable { poll(service, pollInfo.token, success, failure) }
                        nextPoll = runnable
                        // The delay is pollAfter minus now, clamped to 0 so that a time already
                        // past polls at once; for example, a pollAfter 1500 ms ahead posts with a
                        // delay of 1500.
                        handler.postDelayed(runnable, (pollAfter.time - System.currentTimeMillis()).coerceAtLeast(0L))
                    }
                }
            },
            error = {
                if (it !is AsyncException.CallCanceledException) {
                    failure(CheckoutCreationException.CheckoutThrottleQueueFailure())
                }
            }
        )
    }

    private companion object {
        const val POLL_QUERY =
            "query poll(\$queueToken: String!) { poll(token: \$queueToken) { token pollAfter queueEtaSeconds productVariantAvailability { id available } } }"
    }
}
