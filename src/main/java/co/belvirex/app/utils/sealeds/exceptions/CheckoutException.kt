/*
 * Groups checkout failures in one sealed family, so a when over CheckoutException can be
 * exhaustive without an else branch.
 */
package co.belvirex.app.utils.sealeds.exceptions

/**
 * No message goes to Exception(); each subclass's overriding message property supplies the text
 * callers read.
 */
sealed class CheckoutException : Exception() {

    data class AbandonedCheckoutException(
        override val message: String = "No abandoned checkout"
    ) : CheckoutException()

    data class ApplyRewardException(
        override val message: String = "Failed to apply reward"
    ) : CheckoutException()

    data class GiftCardPayloadException(
        override val message: String = "Error to remove gift card: failed to get response payload"
    ) : CheckoutException()

}
