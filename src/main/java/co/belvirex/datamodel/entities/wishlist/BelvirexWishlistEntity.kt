package co.belvirex.datamodel.entities.wishlist

/**
 * Row of the local wishlists table
 */
data class BelvirexWishlistEntity(
    val id: Long = 0,
    val name: String? = null
)
