/*
 * Builds and sends Shopify Storefront checkout requests: creating a checkout from cart items,
 * setting its shipping line, waiting for shipping rates, and polling a throttle queue. Checkout
 * creation runs through a retry handler whose predicate decides which responses are retried, and
 * the response callback then sorts the final response into throttle, success or error outcomes.
 * Both parts, along with queue polling and cancellation, share isCheckoutBeingThrottledLiveData:
 * it is posted true when throttling is detected and false when throttling ends or fails. The queue
 * token carried by a CheckoutThrottleQueue failure is the input that queuePollCreateCheckout
 * takes.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.base

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutQueuePollDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.utilities.Logger

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.CheckoutCreateInput
import com.shopify.buy3.Storefront.CheckoutErrorCode
import com.shopify.buy3.Storefront.CheckoutLineItemInput
import com.shopify.buy3.Storefront.CheckoutUserError
import com.shopify.buy3.Storefront.CurrencyCode
import com.shopify.graphql.support.Error
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

abstract class BaseCheckoutDataSource : BaseCheckoutDataSourceInterface {

    /**
     * Assigned only in queuePollCreateCheckout, with a new instance on each call, so cancelling
     * reaches only the most recent poll.
     */
    private lateinit var checkoutQueuePollDataSource: CheckoutQueuePollDataSource
    /**
     * Written with postValue so that retry and response callbacks can update it from any thread; a
     * read of value can lag behind posts that are still pending.
     */
    private val isCheckoutBeingThrottledLiveData = MutableLiveData<Boolean>()

    /**
     * Returns the mutable instance itself, so callers can observe the flag and also post to it.
     */
    override fun isCheckoutBeingThrottledLiveData(): MutableLiveData<Boolean> = isCheckoutBeingThrottledLiveData

    override fun createCheckout(
        cartItems: List<CartItem>,
        currency: String,
        userEmail: String?,
        queueToken: String?,
        success: (checkout: Checkout) -> Unit,
        failure: (exception: Exception) -> Unit
    ): CancellableRequest {
        // The input is built before any request, so a currency that is not a CurrencyCode constant
        // name makes valueOf throw here.
        val checkoutCreateInput = getCheckoutCreateInput(cartItems, currency, userEmail)
        val handler = buildCreateCheckoutRetryHandler(failure)

        // The response branches are checked in order: the checkoutUserErrors throttle code first,
        // then a top-level throttled GraphQL error, then success or user errors.
        return ShopifyHelper.mutationCancellableCallWithRetry(
            CheckoutQueries.createCheckoutQuery(checkoutCreateInput, queueToken),
            handler,
            { response ->
                when {
                    // We have the first response that we are being throttled, with a queueToken
                    response.data?.checkoutCreate?.checkoutUserErrors.isThrottledV2Error() -> {
                        // The flag is not reset on this path, so it stays true after the retry
                        // handler posted it for this same error.
                        val queueToken = response.data?.checkoutCreate?.queueToken
                        if (queueToken != null) {
                            failure(CheckoutCreationException.CheckoutThrottleQueue(queueToken))
                        } else {
                            notifyFailureEndThrottle(
                                failure = failure,
                                exception = CheckoutCreationException.CheckoutThrottleQueueTokenNotFound()
                            )
                        }
                    }

                    // The request is still throttled, so the throttle timed out
                    response.errors.isThrottledError() -> {
                        // Reached when the top-level error still reads as throttled once the retry
                        // handler stops retrying.
                        notifyFailureEndThrottle(
                            failure = failure,
                            exception = CheckoutCreationException.CheckoutThrottleTimedOut()
                        )
                    }

                    else -> {
                        // orFalse treats a never-posted (null) flag as not throttled, so the end
                        // of a throttle is logged only after one was flagged.
                        if (isCheckoutBeingThrottledLiveData.value.orFalse()) {
                            // The throttle has ended
                            Logger.logInfo(
                                "Successfull Checkout Throttle",
                                "Checkout throttle ended successfully"
                            )
                            isCheckoutBeingThrottledLiveData.postValue(false)
                        }

                        val checkoutCreate = response.data?.checkoutCreate
                        val userErrors = checkoutCreate?.checkoutUserErrors

                        val checkout = checkoutCreate?.checkout
                        // A checkout counts as created only when the errors list is present and
                        // empty and a checkout object is returned.
                        if (userErrors != null && userErrors.isEmpty() && checkout != null) {
                            // We should only accept a successful result if the mutation response returns the checkout and an empty array, otherwise consider it an error
                            // We have our Checkout
                            val createdCheckout = response.data?.checkoutCreate?.checkout?.asCheckout()
                            success(createdCheckout!!)
                        } else if (checkoutCreate?.checkoutUserErrors?.isNotEmpty().orFalse()) {
                            // There were user errors
                            val errorMessage = checkoutCreate?.checkoutUserErrors?.getAllErrorMessages()
                            // All user error messages are merged into one UserException.
                            failure(UserException(errorMessage))
                        } else {
                            // Reached when checkoutCreate is null, or when no user errors are
                            // reported but no checkout is returned either.
                            failure.invoke(CheckoutCreationException.GenericException())
                        }
                    }
                }
            },
            {
                // Transport-level failures are mapped to checkout exceptions, and the throttle
                // flag is cleared.
                notifyFailureEndThrottle(
                    failure = failure,
                    optionalGraphException = it
                )
            }
        )
    }

    /**
     * Either returns the updated checkout or throws a UserException; unlike creation, this call
     * does not retry.
     */
    override suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout {
        // A null shipping rate handle is sent as an empty string.
        val response = ShopifyHelper.mutationCancellableCall(
            CheckoutQueries.updateShippingRateQuery(ID(checkout.id), shippingRate.handle.orEmpty())
        )

        val shippingRateCheckout = response.checkoutShippingLineUpdate
        val userErrors = shippingRateCheckout.checkoutUserErrors
        return if (userErrors != null && userErrors.isEmpty() && shippingRateCheckout.checkout != null) {
            shippingRateCheckout.checkout.asCheckout()
        } else {
            throw UserException(shippingRateCheckout.checkoutUserErrors.getAllErrorMessages())
        }
    }

    override fun queuePollCreateCheckout(
        queueToken: String,
        success: (checkoutId: String) -> Unit,
        failure: (Exception) -> Unit
    ) {
        // A fresh poller is created on each call, replacing any earlier one held in the field.
        checkoutQueuePollDataSource = CheckoutQueuePollDataSource()
        checkoutQueuePollDataSource.queuePollCreateCheckout(
            queueToken,
            { success(it) },
            { notifyFailureEndThrottle(failure, exception = it) }
        )
    }

    override fun cancelQueuePollCreateCheckout() {
        // The isInitialized check lets this run before any poll has started without an
        // UninitializedPropertyAccessException.
        if (::checkoutQueuePollDataSource.isInitialized) checkoutQueuePollDataSource.cancelQueuePollCreateCheckout()

        // The flag is cleared even when no poll was running.
        isCheckoutBeingThrottledLiveData.postValue(false)
    }

    override suspend fun fetchShippingRates(checkout: Checkout): Checkout {
        // This predicate retries only successful calls whose checkout node does not yet report
        // ready rates, for at most 30 attempts; failed calls are not retried by it.
        val handler = ShopifyHelper.buildQueryRootRetryHandler(
            maxAttempts = 30,
            retryWhen = { result ->
                // Retry until the shipping rates are ready
                result is GraphCallResult.Success &&
                    (result.response.data?.node as? Storefront.Checkout)?.availableShippingRates?.ready != true
            }
        )

        val shippingRateResponse = ShopifyHelper.cancellableCallWithRetry(
            CheckoutQueries.shippingRatesQuery(ID(checkout.id)),
            handler
        )

        // The node is cast directly, so a node that is not a Checkout throws ClassCastException.
        return (shippingRateResponse.node as Storefront.Checkout).asCheckout()
    }

    /**
     * Builds a retry handler for checkout creation mutations.
     *
     * @param failure The callback function invoked when there is a failure.
     * @return The retry handler for the checkout creation mutation.
     */
    private fun buildCreateCheckoutRetryHandler(failure: (Exception) -> Unit): RetryHandler<Storefront.Mutation> {
        // A missing configuration or missing theme options count as polling disabled.
        val isCheckoutPollingEnabled = BelvirexConfiguration.themeOptions?.isCheckoutPollingEnabled.orFalse()

        // With polling on, the handler allows up to 120 attempts spaced 5000 ms apart, roughly 600
        // s in all; with polling off, it allows 1 attempt with a 2000 ms delay.
        val THROTTLE_DELAY: Long = if (isCheckoutPollingEnabled) 5000 else 2000
        val LIMIT_COUNT: Int = if (isCheckoutPollingEnabled) 120 else 1

        return ShopifyHelper.buildMutationRetryHandler(
            maxAttempts = LIMIT_COUNT,
            delay = THROTTLE_DELAY,
            retryWhen = { result ->
                when (result) {
                    is GraphCallResult.Success<Storefront.Mutation> -> when {
                        // We failed and it was because of the throttle
                        result.response.errors.isThrottledError() -> {
                            // With polling on, failure is invoked here while retries continue, so
                            // one createCheckout call can deliver CheckoutThrottleStarted and then
                            // its final outcome through the same callback.
                            val throttleException = CheckoutCreationException.CheckoutThrottleStarted()

                            if (isCheckoutPollingEnabled) {
                                isCheckoutBeingThrottledLiveData.postValue(true)
                                failure(throttleException)
                            } else {
                                Logger.logError(
                                    throttleException.tag,
                                    throttleException.message,
                                    null
                                )
                            }

                            // See if this throttle error returns a checkout
                            val checkout = result.response.data?.checkoutCreate?.checkout

                            // Stop retrying once a checkout is returned, otherwise keep retrying
                            checkout == null
                        }
                        // Retrying stops so that the response callback can read the queue token
                        // from this response.
                        result.response.data?.checkoutCreate?.checkoutUserErrors.isThrottledV2Error() -> {
                            // Since its being throttled at this point, notify the parent that we have started the throttle
                            isCheckoutBeingThrottledLiveData.postValue(true)
                            false
                        }
                        // We have success and the checkout was properly created
                        result.response.data?.checkoutCreate?.checkout != null -> false
                        else -> true
                    }

                    is GraphCallResult.Failure -> true
                }
            }
        )
    }

    /**
     * Posts false first, then calls failure once for each non-null argument; passing both calls it
     * twice, and passing neither only clears the flag.
     */
    private fun notifyFailureEndThrottle(
        failure: (Exception) -> Unit,
        optionalGraphException: GraphError? = null,
        exception: Exception? = null
    ) {
        isCheckoutBeingThrottledLiveData.postValue(false)

        exception?.let {
            failure(it)
        }

        optionalGraphException?.let {
            failure(
                when (it) {
                    is GraphError.NetworkError -> CheckoutCreationException.NetworkUnreachableException()
                    is GraphError.CallCanceledError -> CheckoutCreationException.CallCanceledError()
                    else -> CheckoutCreationException.GenericException()
                }
            )
        }
    }

    private fun List<Error>.isThrottledError(): Boolean {
        // Only the first error is checked, for a case-insensitive "Throttled" substring; an empty
        // list gives false.
        return this.firstOrNull()?.message()?.contains("Throttled", ignoreCase = true).orFalse()
    }

    private fun List<CheckoutUserError>?.isThrottledV2Error(): Boolean {
        // A null list gives false.
        return this?.any { it.code == CheckoutErrorCode.THROTTLED_DURING_CHECKOUT }.orFalse()
    }

    /**
     * Creates a [CheckoutCreateInput] object that aligns with this CartItem(s), which is then injected into the Checkout creaton mutation.
     */
    private fun getCheckoutCreateInput(
        cartItems: List<CartItem>,
        currency: String,
        userEmail: String?
    ): CheckoutCreateInput {
        // Items beyond the shop's input limit are dropped before the line items are built.
        val lineItems: List<CartItem> = ShopifyHelper.trimInputArrayToShopLimit(cartItems)
        return CheckoutCreateInput().apply {
            // When the email is null, the email field is left unset rather than being set to null.
            userEmail?.let { userEmail ->
                email = userEmail
            }
            lineItemsInput = Input.value(
                lineItems.map {
                    // Each cart item becomes one line, built from its count and variant id.
                    CheckoutLineItemInput(
                        it.count,
                        it.variant.id
                    ).apply {
                        customAttributes = it.attributesInput
                    }
                }
            )
            presentmentCurrencyCode = CurrencyCode.valueOf(currency)
        }
    }
}
