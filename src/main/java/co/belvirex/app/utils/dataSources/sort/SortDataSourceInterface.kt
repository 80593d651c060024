/*
 * Declares a sort source for a collection's products. It offers sort options, paged fetching of
 * sorted products with next-page requests, and a reset of the search state, and
 * canFetchMoreProducts tells whether another page remains.
 */
package co.belvirex.app.utils.dataSources.sort

import co.belvirex.app.models.sort.BaseSortOption
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

interface SortDataSourceInterface {

    val canFetchMoreProducts: Boolean

    fun setup()

    fun getSortOptions(): List<BaseSortOption>

    fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest?

    fun resetSearch()
}
