package co.belvirex.app.utils.adapterPatterns.cancellableRequest

/**
 * A running request that its owner can cancel
 */
interface CancellableRequest {
    fun cancel()
}
