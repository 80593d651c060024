/*
 * Declares product lookups on the Shopify Storefront: a paged fetch by collection, and lookups by
 * handle, by one id or by several ids. Callback forms return a QueryGraphCall and deliver a
 * Product, a list of Products or a QueryRoot. Suspend forms return the product or products
 * directly. Failures are typed as GraphError for collection and multi-id calls, and as Throwable
 * for handle and single-id calls.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.pokos.Metafield

import com.shopify.buy3.GraphError
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface ProductsDataSourceInterface {

    /**
     * getExtendedProduct returns a nullable Product, so its absence arrives as null.
     * getProductsForCollection pages with productLimit (50 by default) and cursor, and hands the
     * raw QueryRoot to success.
     */
    suspend fun getExtendedProduct(productId: String): Storefront.Product?
    fun getProductsForCollection(
        collectionId: ID,
        productLimit: Int = 50,
        cursor: String? = null,
        collectionTitle: String? = null,
        productCollectionSortKey: Storefront.ProductCollectionSortKeys? = null,
        isSortReversed: Boolean,
        tags: List<String>,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall

    /**
     * Failure here receives a Throwable, not a GraphError.
     */
    fun findProductByHandle(
        handle: String,
        requiredMetafields: List<Metafield>? = null,
        success: (Storefront.Product) -> Unit,
        failure: (Throwable) -> Unit
    ): QueryGraphCall

    /**
     * The failure callback is nullable and defaults to null, so callers may omit it.
     */
    fun findProductById(
        productId: String,
        requiredMetafields: List<Metafield>? = null,
        success: (Storefront.Product) -> Unit,
        failure: ((Throwable) -> Unit)? = null
    ): QueryGraphCall

    suspend fun findProductById(
        productId: String,
        requiredMetafields: List<Metafield>? = null
    ): Storefront.Product

    /**
     * Takes exactly one Metafield rather than an optional list.
     */
    suspend fun findProductByIdWithMetafieldNotCached(
        productId: String,
        metafield: Metafield
    ): Storefront.Product

    /**
     * Takes a list of ids and delivers a list of products to one success call.
     */
    fun findProductsById(
        productsIds: List<String>,
        success: (List<Storefront.Product>) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall

    suspend fun findProductsById(
        productsIds: List<String>
    ): List<Storefront.Product>
}
