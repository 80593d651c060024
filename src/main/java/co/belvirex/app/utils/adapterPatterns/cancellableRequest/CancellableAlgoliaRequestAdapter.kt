package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import com.algolia.search.saas.Request

/**
 * An Algolia request, cancellable as a [CancellableRequest]
 */
class CancellableAlgoliaRequestAdapter(private val cancellable: Request) : CancellableRequest {

    override fun cancel() {
        cancellable.cancel()
    }
}
