package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import com.shopify.buy3.GraphCall

/**
 * A Storefront query (or mutation) call, cancellable as a [CancellableRequest]
 */
class CancellableQueryGraphCallAdapter(private val graphCall: GraphCall<*>) : CancellableRequest {

    /**
     * Delegates to the wrapped GraphCall, whatever its response type is.
     */
    override fun cancel() {
        graphCall.cancel()
    }
}
