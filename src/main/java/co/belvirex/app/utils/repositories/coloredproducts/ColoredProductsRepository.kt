/*
 * Finds other colour versions of a Shopify product. fetchColoredProducts reads the
 * related-products config and derives a search string from the product: a tag, the first variant's
 * SKU, the handle or the title. It can narrow that string with a regex and prefix it with a filter
 * parameter, then asks the store's data source for up to 20 products. The results are filtered by
 * rebuilding each one's own query and comparing it, and by whether the product is for sale. A
 * missing config or a failed request gives an empty list.
 */
package co.belvirex.app.utils.repositories.coloredproducts

import co.belvirex.app.models.settings.themeoptions.relatedproducts.RelatedProductsConfig
import co.belvirex.app.models.settings.themeoptions.relatedproducts.SearchQuery
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.coloredproducts.ColoredProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.coloredproducts.ISawItFirstColoredProductsDataSource
import co.belvirex.app.utils.dataSources.coloredproducts.ShopifyColoredProductsDataSource
import co.belvirex.app.utils.enums.colorrelatedproducts.FilterParamType
import co.belvirex.app.utils.enums.colorrelatedproducts.SearchQueryType
import co.belvirex.app.utils.extensions.shopify.getFirstVariant
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

import com.shopify.buy3.Storefront.Product

object ColoredProductsRepository : ColoredProductsRepositoryInterface {

    private const val defaultProductLimit = 20

    /**
     * This is evaluated on every access, so the data source follows the current
     * ShopifyStoreRepository.isISawItFirst rather than its value at first use.
     */
    private val dataSource: ColoredProductsDataSourceInterface
        get() = if (ShopifyStoreRepository.isISawItFirst) {
            ISawItFirstColoredProductsDataSource
        } else {
            ShopifyColoredProductsDataSource
        }

    /**
     * This only checks that the config exists, so fetchColoredProducts can still return an empty
     * list when its searchQuery is null.
     */
    override fun isEnabled(): Boolean =
        BelvirexConfiguration.themeOptions?.relatedProductsConfig != null

    override suspend fun fetchColoredProducts(product: Product): List<Product> {
        val relatedProductsConfig: RelatedProductsConfig =
            BelvirexConfiguration.themeOptions?.relatedProductsConfig
                ?: return emptyList()
        val searchQueryConfig: SearchQuery =
            relatedProductsConfig.searchQuery
                ?: return emptyList()

        val searchQuery = buildSearchQuery(product, searchQueryConfig) ?: return emptyList()
        // Any exception thrown by the request becomes an empty list, so the filters still run and
        // return an empty result.
        var products = try {
            fetchColoredProducts(query = searchQuery)
        } catch (ex: Exception) {
            emptyList()
        }

        return filterProducts(searchQuery, products, searchQueryConfig, relatedProductsConfig)
    }

    /**
     * Returns null when the type is unhandled or the chosen field is null. For example, handle
     * "shirt-red" with regex "^[a-z]+" gives "shirt", and a filterParam with rawValue "p" then
     * gives "p:shirt".
     */
    private fun buildSearchQuery(product: Product, searchQueryConfig: SearchQuery): String? {
        val searchQuery: String? = when (searchQueryConfig.type) {
            SearchQueryType.PRODUCT_TAGS -> getSearchQueryByTags(product, searchQueryConfig)
            SearchQueryType.VARIANT_SKU -> product.getFirstVariant()?.sku
            SearchQueryType.PRODUCT_HANDLE -> product.handle
            SearchQueryType.PRODUCT_TITLE -> product.title
            else -> null
        }

        if (searchQuery == null) {
            return null
        }

        // Each step falls back to the previous query when it yields nothing
        val searchQueryWithRegex = applyRegexToQuery(searchQuery, searchQueryConfig) ?: searchQuery
        val searchQueryWithFilter =
            addFilterParamToQuery(searchQueryWithRegex, searchQueryConfig) ?: searchQueryWithRegex

        return searchQueryWithFilter
    }

    private fun getSearchQueryByTags(product: Product, searchQueryConfig: SearchQuery): String? {
        val filterTagName = searchQueryConfig.tagName ?: return null
        // This is a substring match, not equality: tagName "color" matches the tag "color-red",
        // and with several matches the order of the tags decides which one is used.
        return product.tags.firstOrNull { it.contains(filterTagName) }
    }

    private fun applyRegexToQuery(query: String, searchQueryConfig: SearchQuery): String? {
        val regex = searchQueryConfig.regex
        // With no regex the query is kept unchanged. A regex with no match returns null, which the
        // caller replaces with the query from before the regex.
        if (regex.isNullOrEmpty()) {
            return query
        }
        // Only the full text of the first match is kept, and capture groups are ignored.
        return regex.toRegex().find(query)?.value
    }

    private fun addFilterParamToQuery(query: String, searchQueryConfig: SearchQuery): String? {
        // A null filterParam also takes this branch and yields null, so the caller falls back to
        // the query without a prefix.
        return if (searchQueryConfig.filterParam != FilterParamType.NONE) {
            searchQueryConfig.filterParam?.rawValue?.let { "$it:$query" }
        } else {
            query
        }
    }

    private fun filterProducts(
        searchQuery: String,
        products: List<Product>,
        searchQueryConfig: SearchQuery,
        relatedProductsConfig: RelatedProductsConfig
    ): List<Product> {
        var filteredProducts: List<Product> = products

        // Rebuilds the query for each result and keeps exact matches only, so results the backend
        // matched loosely are dropped. A result whose query builds to null never matches.
        if (relatedProductsConfig.filterBySearchQuery) {
            filteredProducts =
                filteredProducts.filter { buildSearchQuery(it, searchQueryConfig) == searchQuery }
        }
        if (relatedProductsConfig.filterAvailableForSale) {
            filteredProducts = filteredProducts.filter { it.isAvailableForSale() }
        }

        return filteredProducts
    }

   /**
    * Adapts the callback-based data source to a suspend call and always asks for
    * defaultProductLimit results.
    */
   private suspend fun fetchColoredProducts(query: String): List<Product> {
       return SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, failure ->
           dataSource.fetchColoredProducts(query, defaultProductLimit, success, failure)
       }
    }
}
