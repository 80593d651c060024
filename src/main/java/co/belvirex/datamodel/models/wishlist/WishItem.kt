/*
 * Plain wish item value: id is nullable, while the product and variant ids are required.
 */
package co.belvirex.datamodel.models.wishlist

data class WishItem(
    val id: Long?,
    val productId: String,
    val variantId: String
)
