/*
 * Carries two flags: whether the wishlist is enabled and whether the user token has expired.
 */
package co.belvirex.app.utils.pokos

data class CollectionListFavoriteSettingsData(
    val isWishlistEnabled: Boolean,
    val userTokenIsExpired: Boolean
)
