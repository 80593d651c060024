package co.belvirex.app.utils.strategyPatterns

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * Stands for a chain of requests: cancelling it cancels the request of the chain that runs now,
 * and any request set after it was cancelled
 */
class CancellableRequestStrategy : CancellableRequest {

    private var isCancelled = false

    var cancellableRequest: CancellableRequest? = null
        set(value) {
            field = value
            if (isCancelled) value?.cancel()
        }

    override fun cancel() {
        isCancelled = true
        cancellableRequest?.cancel()
    }
}
