/*
 * Pairs a Storefront product with the place it was viewed from and, optionally, the collection it
 * was opened from. The collection-derived fields are computed once, at construction.
 */
package co.belvirex.app.models

import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.getFilteredTitle
import co.belvirex.app.utils.extensions.shopify.isPlusSize

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType

/**
 * Wraps a ShopifyProduct with the required params to be able to display it anywhere and handle it's intent
 */
data class ProductWithIntentParams(
        val product: Storefront.Product,
        val source: ProductViewSource,
        val collection: Storefront.Collection? = null
) {
    /**
     * This is null when no collection was given.
     */
    val collectionId = collection?.id?.toString()
    val collectionTitle = collection?.getFilteredTitle()
    val isPlusSize = collection?.isPlusSize().orFalse()

    /**
     * Only the four search_* sources map to their own search type. Every other source, including
     * non-search ones, is reported as a text search.
     */
    fun getSearchTypeFromProductSource(): SearchType {
        return when (source) {
            ProductViewSource.search_barcode -> SearchType.barcode
            ProductViewSource.search_image_shop_similar -> SearchType.image_shop_similar
            ProductViewSource.search_image_upload -> SearchType.image_upload
            ProductViewSource.search_image_select -> SearchType.image_select
            else -> SearchType.text
        }
    }
}
