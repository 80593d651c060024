package co.belvirex.app.utils.adapterPatterns.cancellableRequest

/**
 * Stands for a request that could not be started: there is nothing running to cancel
 */
class CancellableDummyRequestAdapter : CancellableRequest {

    override fun cancel() = Unit
}
