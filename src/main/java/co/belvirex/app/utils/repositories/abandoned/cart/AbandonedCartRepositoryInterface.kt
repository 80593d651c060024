package co.belvirex.app.utils.repositories.abandoned.cart

/**
 * Interface for the Abandoned Cart Repository.
 */
interface AbandonedCartRepositoryInterface {
    /**
     * Checks if the abandoned cart feature is enabled.
     */
    fun isEnabled(): Boolean

    /**
     * Checks whether the abandoned cart dialog should be shown to the user.
     */
    fun shouldShowAbandonedDialog(): Boolean

    /**
     * Fetches the list of product IDs from an abandoned cart.
     *
     * @param failure An optional callback to be invoked if the fetch operation fails. It receives an [Exception].
     * @param success A callback that receives a list of product IDs on a successful fetch.
     */
    fun checkAbandonedCart(failure: ((Exception) -> Unit)? = null, success: (List<String>) -> Unit)
}
