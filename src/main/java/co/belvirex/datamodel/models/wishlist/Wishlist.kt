/*
 * Value that pairs a list's string id and optional name with its items.
 */
package co.belvirex.datamodel.models.wishlist

data class Wishlist(
    val wishItems: List<WishItem>,
    val listId: String,
    val name: String?
)
