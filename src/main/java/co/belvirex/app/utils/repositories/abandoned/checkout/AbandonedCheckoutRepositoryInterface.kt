package co.belvirex.app.utils.repositories.abandoned.checkout

import co.belvirex.app.utils.enums.PaymentType

/**
 * Interface for the Abandoned Checkout Repository.
 * This defines the contract for fetching abandoned checkout data.
 */
interface AbandonedCheckoutRepositoryInterface {
    /**
     * Checks if the abandoned checkout feature is enabled.
     * @return `true` if the feature is enabled, `false` otherwise.
     */
    fun isEnabled(): Boolean

    /**
     * Fetches the product IDs from an abandoned checkout.
     * @param failure An optional callback to handle any errors that occur during the fetch.
     * @param success A callback that receives the list of product IDs from the abandoned checkout and the payment type.
     */
    fun fetchAbandonedCheckout(
        failure: ((Exception) -> Unit)? = null,
        success: (List<String>, PaymentType) -> Unit
    )
}
