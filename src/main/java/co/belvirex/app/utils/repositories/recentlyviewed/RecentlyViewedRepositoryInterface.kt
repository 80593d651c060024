/*
 * Declares how viewed products are recorded and how they are later fetched asynchronously through
 * success and failure callbacks.
 */
package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront.Product

interface RecentlyViewedRepositoryInterface {
    fun saveItem(product: Product)

    fun getItems(success: (data: List<ProductWithVariantId>) -> Unit, failure: (error: Throwable) -> Unit)
}
