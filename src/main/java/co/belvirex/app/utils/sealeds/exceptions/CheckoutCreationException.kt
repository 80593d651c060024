package co.belvirex.app.utils.sealeds.exceptions

/**
 * Various exceptions that extend from [Exception] with the purpose of handling different
 * possible errors throw inside the checkout creation process.
 *
 * @param tag String used in the exception's logs. Helps to find the error inside the code
 * by knowing the tag used in all the related logs.
 * @param message String passed to the Exception's constructor.
 */
sealed class CheckoutCreationException(
    open val tag: String,
    message: String
) : Exception(message) {

    /**
     * Exception thrown inside a second request to store front checkout API,
     * happen the initial checkout creation request inside a THROTTLED error and after
     * the checkout polling started but before queue token were returned.
     *
     * @param tag by default assigned as "Checkout Creation Throttled Error", could be
     * define anything.
     * @param message by default assigned as "Checkout creation was throttled", could be
     * define anything.
     */
    data class CheckoutThrottleStarted(
        override val tag: String = "Checkout Creation Throttled Error",
        override val message: String = "Checkout creation was throttled"
    ) : CheckoutCreationException(tag, message)

    /**
     * Exception thrown when the checkout polling request has run beyond its timeout.
     *
     * @param tag by default assigned as "Checkout Creation Polling Timeout Error", could be
     * define anything.
     * @param message by default assigned as "Checkout creation was throttled beyond polling timeout",
     * could be define anything.
     */
    data class CheckoutThrottleTimedOut(
        override val tag: String = "Checkout Creation Polling Timeout Error",
        override val message: String = "Checkout creation was throttled beyond polling timeout"
    ) : CheckoutCreationException(tag, message)

    /**
     * Exception thrown when the checkout creation request has received a NetworkUnreachableException.
     *
     * @param tag by default assigned as "Checkout Mutation Failed - Network Unreachable", could be
     * define anything.
     * @param message by default assigned as "Unable to complete the checkout creation request",
     * could be define anything.
     */
    data class NetworkUnreachableException(
        override val tag: String = "Checkout Mutation Failed - Network Unreachable",
        override val message: String = "Unable to complete the checkout creation request"
    ) : CheckoutCreationException(tag, message)

    /**
     * Exception thrown when the checkout creation request was cancelled.
     *
     * @param tag by default assigned as "Checkout Creation Was Canceled", could be
     * define anything.
     * @param message by default assigned as "Checkout creation was cancelled",
     * could be define anything.
     */
    data class CallCanceledError(
        override val tag: String = "Checkout Creation Was Canceled",
        override val message: String = "Checkout creation was cancelled"
    ) : CheckoutCreationException(tag, message)

    /**
     * Generic Exception generated when any error occurs inside the checkout creation process
     * and isn't prepared to be handled by other Exceptions.
     *
     * @param tag by default assigned as "Checkout Creation Failed Error", could be
     * define anything.
     * @param message by default assigned as "Unable to create a checkout",
     * could be define anything.
     */
    data class GenericException(
        override val tag: String = "Checkout Creation Failed Error",
        override val message: String = "Unable to create a checkout"
    ) : CheckoutCreationException(tag, message)

    /**
     * Exception thrown when completing a free checkout fails.
     *
     * @param tag by default assigned as "Complete Free Checkout Failed Error", could be
     * define anything.
     * @param message by default assigned as "Failed to complete Free Checkout: checkout returned null"
     * could be define anything.
     */
    data class CompleteFreeCheckoutException(
        override val tag: String = "Complete Free Checkout Failed Error",
        override val message: String = "Failed to complete Free Checkout: checkout returned null"
    ) : CheckoutCreationException(tag, message)

    /**
     * Exception thrown inside a second request to store front checkout API,
     * happen when the initial checkout creation returns a THROTTLED error
     * inside the polling request throttled a second error.
     *
     * @param queueToken contain the content of the token identifier of the polling request
     * @param tag by default assigned as "Checkout Creation Throttled Error - THROTTLED_DURING_CHECKOUT",
     * could be define anything.
     * @param message by default assigned as "Checkout creation was throttled",
     * could be define anything.
     */
    data class CheckoutThrottleQueue(
        val queueToken: String,
        override val tag: String = "Checkout Creation Throttled Error - THROTTLED_DURING_CHECKOUT",
        override val message: String = "Checkout creation was throttled"
    ) : CheckoutCreationException(tag, message)

    /**
     * Exception thrown when we don't receive the queue token.
     *
     * @param tag by default assigned as "Checkout Creation Queue Token Not Found",
     * could be define anything.
     * @param message by default assigned as "Token didn't come in the mutation",
     * could be define anything.
     */
    data class CheckoutThrottleQueueTokenNotFound(
        override val tag: String = "Checkout Creation Queue Token Not Found",
        override val message: String = "Token didn't come in the mutation"
    ) : CheckoutCreationException(tag, message)

    /**
     * Exception thrown when a failure happen on the queue polling request.
     *
     * @param tag by default assigned as "Checkout Creation Queue Polling Request Error",
     * could be define anything.
     * @param message by default assigned as "Failure on the queue polling request",
     * could be define anything.
     */
    data class CheckoutThrottleQueueFailure(
        override val tag: String = "Checkout Creation Queue Polling Request Error",
        override val message: String = "Failure on the queue polling request"
    ) : CheckoutCreationException(tag, message)
}
