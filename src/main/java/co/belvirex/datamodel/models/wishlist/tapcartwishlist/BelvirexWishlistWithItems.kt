/*
 * Pairs a stored wishlist entity with its item entities and maps them together into the shared
 * Wishlist model.
 */
package co.belvirex.datamodel.models.wishlist.tapcartwishlist

import co.belvirex.datamodel.entities.wishlist.BelvirexWishItemEntity
import co.belvirex.datamodel.entities.wishlist.BelvirexWishlistEntity
import co.belvirex.datamodel.models.wishlist.Wishlist

data class BelvirexWishlistWithItems(
    val belvirexWishlist: BelvirexWishlistEntity = BelvirexWishlistEntity(),
    var belvirexWishItems: List<BelvirexWishItemEntity> = emptyList()
) {
    /**
     * Items are read when this is called, so a replaced belvirexWishItems list shows up, and the
     * entity id becomes listId through toString.
     */
    fun toWishlist(): Wishlist {
        return Wishlist(
            wishItems = belvirexWishItems.map { it.toWishItem() },
            listId = belvirexWishlist.id.toString(),
            name = belvirexWishlist.name
        )
    }
}
