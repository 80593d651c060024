/*
 * Bundles one wishlist change for a variant with its Retrofit call and optional callbacks, and
 * runs that call through runService. The cancellable wrapper lets callers stop this same call.
 * startRequestAndDoOnFinished passes onFinished as runService's third callback so the caller can
 * react when the request ends.
 */
package co.belvirex.app.models.wishlist.simplistic

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.enums.WishlistActionRequest
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlist
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import retrofit2.Call

/**
 * As a data class, equality compares all five constructor properties, including the call and both
 * lambdas; the queue's remove relies on this.
 */
data class SimplisticWishlistDataRequest(
    val rawVariantId: String,
    val actionType: WishlistActionRequest,
    private val call: Call<SimplisticWishlistResponse>,
    val onSuccess: ((SimplisticWishlist) -> Unit)?,
    val onError: ((Throwable) -> Unit)?
) {
    /**
     * Wraps the same call object that startRequestAndDoOnFinished runs, so cancelling through it
     * affects this request. Being declared in the body, it is left out of equality.
     */
    val cancellableRequest: CancellableRequest = CancellableCallAdapter(call)

    fun startRequestAndDoOnFinished(onFinished: () -> Unit) {
        call.runService(
            {
                onSuccess?.invoke(it.wishlist)
            },
            {
                // Cancelled calls and duplicate update requests are reported by the helper that drops them, not here
                if (it !is AsyncException.CallCanceledException &&
                    it !is WishlistException.WishlistUpdateAlreadyRequestedException) {
                    onError?.invoke(it)
                }
            },
            { onFinished() }
        )
    }
}
