/*
 * Runs the ProductQueries queries through ShopifyHelper and picks products out of the returned
 * query root. Callback methods return the QueryGraphCall so callers can cancel it. The suspend
 * versions wrap those callback methods in CancellableQueryGraphCallAdapter and let
 * SuspendAsyncHelper make them suspend. A lookup of one product turns a missing product into a
 * NullDataException, while list lookups just drop what is not a product.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.AsyncException

import com.shopify.buy3.GraphError
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Products from the Shopify Storefront API
 */
object ShopifyProductsDataSource : ProductsDataSourceInterface {

    /**
     * The node is cast to Product, so an id of another node type, or of no node, gives null rather
     * than an exception.
     */
    override suspend fun getExtendedProduct(productId: String): Storefront.Product? =
        ShopifyHelper.observableCall(ProductQueries.extendedProductQuery(productId)).node as? Storefront.Product

    /**
     * A page of the collection's products; with [tags], the products of the collection (tagged with its title)
     * that have any of the tags, found by the product search
     */
    override fun getProductsForCollection(
        collectionId: ID,
        productLimit: Int,
        cursor: String?,
        collectionTitle: String?,
        productCollectionSortKey: Storefront.ProductCollectionSortKeys?,
        isSortReversed: Boolean,
        tags: List<String>,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall {
        val query = if (tags.isEmpty()) {
            ProductQueries.collectionProductsQuery(collectionId, productLimit, cursor, productCollectionSortKey, isSortReversed)
        } else {
            // For example, tags red and blue with the title Shoes give the search tag:"Shoes" AND
            // (tag:"red" OR tag:"blue"). This branch does not query the collection itself; only
            // the title tag ties the results to it. With no title, the search covers every product
            // that has any of the tags.
            val tagsQuery = tags.joinToString(separator = " OR ", prefix = "(", postfix = ")") { "tag:\"$it\"" }
            ProductQueries.searchProductsQuery(
                query = collectionTitle?.let { "tag:\"$it\" AND $tagsQuery" } ?: tagsQuery,
                productLimit = productLimit,
                cursor = cursor,
                sortKey = productCollectionSortKey?.asProductSortKey(),
                isSortReversed = isSortReversed
            )
        }
        return ShopifyHelper.observableCall(query, success, failure)
    }

    /**
     * A handle that matches no product comes back as a null productByHandle and goes to failure as
     * a NullDataException.
     */
    override fun findProductByHandle(
        handle: String,
        requiredMetafields: List<Metafield>?,
        success: (Storefront.Product) -> Unit,
        failure: (Throwable) -> Unit
    ): QueryGraphCall = ShopifyHelper.observableCall(
        ProductQueries.productByHandleQuery(handle, requiredMetafields),
        { root -> root.productByHandle?.let(success) ?: failure(AsyncException.NullDataException("No product with handle $handle")) },
        failure
    )

    /**
     * failure is optional; when it is null, both a missing product and a query error end without
     * any callback.
     */
    override fun findProductById(
        productId: String,
        requiredMetafields: List<Metafield>?,
        success: (Storefront.Product) -> Unit,
        failure: ((Throwable) -> Unit)?
    ): QueryGraphCall = ShopifyHelper.observableCall(
        ProductQueries.productByIdQuery(productId, requiredMetafields),
        { root ->
            (root.node as? Storefront.Product)?.let(success)
                ?: failure?.invoke(AsyncException.NullDataException("No product with id $productId"))
        },
        { failure?.invoke(it) }
    )

    /**
     * Passes both callbacks to the callback version, so a missing product reaches the suspend
     * helper as a failure too.
     */
    override suspend fun findProductById(productId: String, requiredMetafields: List<Metafield>?): Storefront.Product =
        SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, failure ->
            CancellableQueryGraphCallAdapter(findProductById(productId, requiredMetafields, success, failure))
        }

    override suspend fun findProductByIdWithMetafieldNotCached(productId: String, metafield: Metafield): Storefront.Product {
        // Unlike the other lookups, this one calls observableCallNotCached, goes through
        // runAsSuspendAsync rather than the cancellable helper, and checks for a missing product
        // only after the root comes back.
        val root: Storefront.QueryRoot = SuspendAsyncHelper.runAsSuspendAsync { success, failure ->
            ShopifyHelper.observableCallNotCached(ProductQueries.productByIdQuery(productId, listOf(metafield)), success, failure)
        }
        return root.node as? Storefront.Product ?: throw AsyncException.NullDataException("No product with id $productId")
    }

    /**
     * The products of the ids, in their order, leaving out the ids of no product
     */
    override fun findProductsById(
        productsIds: List<String>,
        success: (List<Storefront.Product>) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall = ShopifyHelper.observableCall(
        ProductQueries.productsByIdsQuery(productsIds),
        { root -> success(root.nodes.orEmpty().filterIsInstance<Storefront.Product>()) },
        failure
    )

    override suspend fun findProductsById(productsIds: List<String>): List<Storefront.Product> =
        SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, failure ->
            CancellableQueryGraphCallAdapter(findProductsById(productsIds, success, failure))
        }

    /** The product search sorts by the same keys as a collection, except its manual and default orders */
    private fun Storefront.ProductCollectionSortKeys.asProductSortKey(): Storefront.ProductSortKeys? = when (this) {
        Storefront.ProductCollectionSortKeys.BEST_SELLING -> Storefront.ProductSortKeys.BEST_SELLING
        // CREATED maps to CREATED_AT, the only key here whose name differs between the two enums.
        Storefront.ProductCollectionSortKeys.CREATED -> Storefront.ProductSortKeys.CREATED_AT
        Storefront.ProductCollectionSortKeys.ID -> Storefront.ProductSortKeys.ID
        Storefront.ProductCollectionSortKeys.PRICE -> Storefront.ProductSortKeys.PRICE
        Storefront.ProductCollectionSortKeys.RELEVANCE -> Storefront.ProductSortKeys.RELEVANCE
        Storefront.ProductCollectionSortKeys.TITLE -> Storefront.ProductSortKeys.TITLE
        else -> null
    }
}
