/*
 * Each subclass carries what its screen needs: Product and Collection hold an optional handle and
 * id, while Url requires an address.
 */
package co.belvirex.app.utils.helpers

/**
 * The screen a deep link points to
 */
sealed class ResolvedDeepLink {
    data class Product(
        val productHandle: String? = null,
        val productId: String? = null,
        val variantId: String? = null
    ) : ResolvedDeepLink()

    data class Collection(
        val collectionHandle: String? = null,
        val collectionId: String? = null
    ) : ResolvedDeepLink()

    data class Url(val url: String) : ResolvedDeepLink()
}
