/*
 * Keeps pending wishlist requests in insertion order behind a single ReentrantLock, and each read
 * or change runs under it. Requests are appended until maxSize is reached and taken from the
 * front. They can also be pulled out by variant id or by equality. A contains check followed by an
 * add is not atomic, because each call takes the lock separately.
 */
package co.belvirex.app.models.wishlist.simplistic.synchronizedwishlistqueue

import co.belvirex.app.models.wishlist.simplistic.SimplisticWishlistDataRequest
import co.belvirex.app.utils.enums.WishlistActionRequest
import co.belvirex.app.utils.extensions.removeFirstOrNull
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SynchronizedWishlistQueue(
    private var maxSize: Int = Int.MAX_VALUE
): SynchronizedWishlistQueueInterface {

    private val list = ArrayList<SimplisticWishlistDataRequest>()
    private val reentrantLock = ReentrantLock()

    override val size: Int
        get() {
            return reentrantLock.withLock {
                list.size
            }
        }

    override fun add(element: SimplisticWishlistDataRequest): Boolean {
        return reentrantLock.withLock {
            // Returns false without adding once the list holds maxSize entries; with the default
            // Int.MAX_VALUE this limit is reached only at that count.
            return if (list.size < maxSize) list.add(element) else false
        }
    }

    override fun remove(wishlistDataRequest: SimplisticWishlistDataRequest) {
        reentrantLock.withLock {
            // Data-class equality applies here, so every queued entry equal in all constructor
            // properties is dropped, not just the first.
            list.removeAll { it == wishlistDataRequest }
        }
    }

    override fun contains(rawVariantId: String, actionType: WishlistActionRequest): Boolean {
        return reentrantLock.withLock {
            list.any { it.rawVariantId == rawVariantId && it.actionType == actionType }
        }
    }

    override fun contains(rawVariantId: String): Boolean {
        return reentrantLock.withLock {
            list.any { it.rawVariantId == rawVariantId }
        }
    }

    override fun unqueueFirstOrNull(): SimplisticWishlistDataRequest? {
        return reentrantLock.withLock {
            list.removeFirstOrNull()
        }
    }

    /**
     * Removes only the earliest request for the id, whatever its action type, and returns null
     * when none matches.
     */
    override fun removeOrNull(rawVariantId: String): SimplisticWishlistDataRequest? {
        return reentrantLock.withLock {
            list
                .indexOfFirst { it.rawVariantId == rawVariantId }
                .takeIf { it != -1 }
                ?.let { list.removeAt(it) }
        }
    }
}
