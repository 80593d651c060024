/*
 * The two changes a wishlist request can ask for: adding or removing.
 */
package co.belvirex.app.utils.enums

enum class WishlistActionRequest {
    ADD_TO_WISHLIST,
    REMOVE_FROM_WISHLIST
}
