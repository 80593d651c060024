/*
 * Contract for a queue of pending wishlist requests, looked up by raw variant id with or without
 * an action type; both take-out methods return null when there is nothing to take.
 */
package co.belvirex.app.models.wishlist.simplistic.synchronizedwishlistqueue

import co.belvirex.app.models.wishlist.simplistic.SimplisticWishlistDataRequest
import co.belvirex.app.utils.enums.WishlistActionRequest

interface SynchronizedWishlistQueueInterface {
    val size: Int

    fun add(element: SimplisticWishlistDataRequest): Boolean

    fun remove(wishlistDataRequest: SimplisticWishlistDataRequest)

    fun contains(rawVariantId: String, actionType: WishlistActionRequest): Boolean

    fun contains(rawVariantId: String): Boolean

    fun unqueueFirstOrNull(): SimplisticWishlistDataRequest?

    fun removeOrNull(rawVariantId: String): SimplisticWishlistDataRequest?
}
