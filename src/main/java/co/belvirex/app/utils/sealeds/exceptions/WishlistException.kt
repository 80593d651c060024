/*
 * Sealed wishlist exception hierarchy with one singleton case, so a when over it can be
 * exhaustive.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class WishlistException : Exception() {
    object WishlistUpdateAlreadyRequestedException : WishlistException()
}
