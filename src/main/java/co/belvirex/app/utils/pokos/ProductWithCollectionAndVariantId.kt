/*
 * Pairs a Storefront product with a variant id and an optional collection id.
 */
package co.belvirex.app.utils.pokos

import com.shopify.buy3.Storefront

data class ProductWithCollectionAndVariantId (
    val product: Storefront.Product,
    val variantId: String,
    val collectionId: String?
)
