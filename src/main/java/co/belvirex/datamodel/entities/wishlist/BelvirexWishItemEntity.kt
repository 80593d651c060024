package co.belvirex.datamodel.entities.wishlist

import co.belvirex.datamodel.models.wishlist.WishItem

/**
 * Row of the local wish items table; each item belongs to one wishlist
 */
data class BelvirexWishItemEntity(
    val id: Long = 0,
    val wishlistId: Long,
    val productId: String,
    val variantId: String
) {
    fun toWishItem(): WishItem = WishItem(id, productId, variantId)
}
