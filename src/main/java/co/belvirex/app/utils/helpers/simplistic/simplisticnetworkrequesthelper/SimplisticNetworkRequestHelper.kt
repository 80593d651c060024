/*
 * Limits how many wishlist add and remove calls run at once and keeps at most one pending change
 * per variant. The factory builds each request, which goes into the processing queue, sized by
 * maxProcessingRequests. When that queue's add refuses it, the request waits in the second queue.
 * When a running request finishes, it leaves the processing queue and the first waiting request is
 * tried, so slots are handed on in turn. Cancelling removes a variant's request from both queues
 * and reports CallCanceledException to its caller.
 */
package co.belvirex.app.utils.helpers.simplistic.simplisticnetworkrequesthelper

import co.belvirex.app.models.wishlist.simplistic.SimplisticWishlistDataRequest
import co.belvirex.app.models.wishlist.simplistic.synchronizedwishlistqueue.SynchronizedWishlistQueue
import co.belvirex.app.models.wishlist.simplistic.synchronizedwishlistqueue.SynchronizedWishlistQueueInterface
import co.belvirex.app.utils.enums.WishlistActionRequest
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.helpers.simplistic.simplisticdatarequestfactoryhelper.SimplisticDataRequestFactory
import co.belvirex.app.utils.helpers.simplistic.simplisticdatarequestfactoryhelper.SimplisticDataRequestFactoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlist
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import retrofit2.Call

class SimplisticNetworkRequestHelper(
    private val maxProcessingRequests: Int = 5,
    private val processingQueue: SynchronizedWishlistQueueInterface = SynchronizedWishlistQueue(maxProcessingRequests),
    private val waitingQueue: SynchronizedWishlistQueueInterface = SynchronizedWishlistQueue(),
    private val wishlistDataRequestFactory: SimplisticDataRequestFactoryInterface = SimplisticDataRequestFactory()
) : SimplisticNetworkRequestHelperInterface {

    /**
     * Makes the duplicate check, the cancel and the enqueue in addDataRequest one step, so two
     * callers can't both pass the check for the same variant.
     */
    private val reentrantLock = ReentrantLock()

    override fun addVariantToWishlist(
        rawVariantId: String,
        call: Call<SimplisticWishlistResponse>,
        onSuccess: ((SimplisticWishlist) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        addDataRequest(rawVariantId, WishlistActionRequest.ADD_TO_WISHLIST, call, onSuccess, onError)
    }

    /**
     * Suspend form of the callback version, bridged through SuspendAsyncHelper so the caller gets
     * the wishlist as a return value.
     */
    override suspend fun addVariantToWishlist(
        rawVariantId: String,
        call: Call<SimplisticWishlistResponse>
    ): SimplisticWishlist = SuspendAsyncHelper.runAsSuspendAsync { onSuccess, onError ->
        addVariantToWishlist(rawVariantId, call, onSuccess, onError)
    }

    override fun removeVariantIdFromWishlist(
        rawVariantId: String,
        call: Call<SimplisticWishlistResponse>,
        onSuccess: ((SimplisticWishlist) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        addDataRequest(rawVariantId, WishlistActionRequest.REMOVE_FROM_WISHLIST, call, onSuccess, onError)
    }

    override suspend fun removeVariantIdFromWishlist(
        rawVariantId: String,
        call: Call<SimplisticWishlistResponse>
    ): SimplisticWishlist = SuspendAsyncHelper.runAsSuspendAsync { onSuccess, onError ->
        removeVariantIdFromWishlist(rawVariantId, call, onSuccess, onError)
    }

    override fun cancelRequest(rawVariantId: String) {
        // A dropped request tells its caller, which would else wait for it forever
        processingQueue.removeOrNull(rawVariantId)?.also { it.cancellableRequest.cancel() }?.onError?.invoke(AsyncException.CallCanceledException)
        waitingQueue.removeOrNull(rawVariantId)?.onError?.invoke(AsyncException.CallCanceledException)
    }

    /* region Private Methods */
    private fun addDataRequest(
        rawVariantId: String,
        actionType: WishlistActionRequest,
        call: Call<SimplisticWishlistResponse>,
        onSuccess: ((SimplisticWishlist) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        return reentrantLock.withLock {
            // A duplicate is the same variant with the same action in either queue. The new
            // request is refused and the queued one is kept.
            if (checkIfRequestExists(rawVariantId, actionType)) {
                onError?.invoke(WishlistException.WishlistUpdateAlreadyRequestedException)
                // Non-local return out of the inline withLock lambda; withLock still releases the
                // lock.
                return
            }
            // Any request still queued for the variant here has the other action, for example a
            // pending ADD when REMOVE arrives. It is cancelled with CallCanceledException, so only
            // the latest intent is sent.
            cancelRequest(rawVariantId)

            wishlistDataRequestFactory.build(
                rawVariantId,
                actionType,
                call,
                onSuccess,
                onError
            ).runRequestOrAddToWaitingQueue()
        }
    }

    private fun SimplisticWishlistDataRequest.runRequestOrAddToWaitingQueue() {
        // With the default of 5, a sixth request made while five are running is refused by add and
        // goes to waitingQueue.
        if (processingQueue.add(this)) {
            startRequestAndDoOnFinished {
                // Freeing the slot first lets the next waiting request fit into the processing
                // queue.
                processingQueue.remove(this)
                startNextInTheWaitingQueue()
            }
        } else {
            waitingQueue.add(this)
        }
    }

    private fun startNextInTheWaitingQueue() =
        waitingQueue.unqueueFirstOrNull()?.runRequestOrAddToWaitingQueue()

    private fun checkIfRequestExists(rawVariantId: String, actionType: WishlistActionRequest) =
        processingQueue.contains(rawVariantId, actionType) || waitingQueue.contains(rawVariantId, actionType)
    /* endregion Private Methods */
}
