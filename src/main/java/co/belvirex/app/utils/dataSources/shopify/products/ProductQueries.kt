/*
 * Builds Storefront GraphQL queries for products with the Buy SDK's query builder; nothing is sent
 * from here. Every query selects fragmentForStandardProduct, so products come back with the same
 * standard fields wherever they are fetched. The list queries add page info and edge cursors
 * through productsPage so that callers can page forward with after. The extended query also adds
 * the descriptions and up to 50 metafields.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForStandardProduct
import co.belvirex.app.utils.pokos.Metafield

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * The Storefront queries of products
 */
object ProductQueries {

    private const val EXTENDED_PRODUCT_METAFIELDS_LIMIT = 50

    /**
     * node may resolve to any node type, and onProduct selects fields only when it is a product,
     * so an id of another type comes back without product fields.
     */
    fun productByIdQuery(productId: String, requiredMetafields: List<Metafield>? = null): Storefront.QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.node(ID(productId)) { node ->
                node.onProduct { fragmentForStandardProduct(it, requiredMetafields) }
            }
        }

    fun productsByIdsQuery(productsIds: List<String>): Storefront.QueryRootQuery {
        // The id list first passes through trimInputArrayToShopLimit, so the query may ask for
        // fewer ids than were given.
        val graphIds = ShopifyHelper.trimInputArrayToShopLimit(productsIds).map { ID(it) }
        return Storefront.query { rootQuery ->
            rootQuery.nodes(graphIds) { node ->
                node.onProduct { fragmentForStandardProduct(it, null) }
            }
        }
    }

    fun productByHandleQuery(handle: String, requiredMetafields: List<Metafield>? = null): Storefront.QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.productByHandle(handle) { fragmentForStandardProduct(it, requiredMetafields) }
        }

    /**
     * The product with its description and all its metafields, as its details show it
     */
    fun extendedProductQuery(productId: String): Storefront.QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.node(ID(productId)) { node ->
                node.onProduct { product ->
                    fragmentForStandardProduct(product, null)
                    // The extra fields are added to the same product selection, after the standard
                    // fragment.
                    product
                        .description()
                        .descriptionHtml()
                        .metafields({ it.first(EXTENDED_PRODUCT_METAFIELDS_LIMIT) }) { connection ->
                            connection.edges { edge -> edge.node { it.namespace().key().value().type() } }
                        }
                }
            }
        }

    /**
     * A page of the products of a collection, in the order of [sortKey]
     */
    fun collectionProductsQuery(
        collectionId: ID,
        productLimit: Int,
        cursor: String?,
        sortKey: Storefront.ProductCollectionSortKeys?,
        isSortReversed: Boolean
    ): Storefront.QueryRootQuery = Storefront.query { rootQuery ->
        rootQuery.node(collectionId) { node ->
            node.onCollection { collection ->
                collection.products({ args ->
                    args.first(ShopifyHelper.requestLimit(productLimit)).reverse(isSortReversed)
                    // With no cursor the page starts at the beginning, and with one it starts
                    // after that edge. A null sort key is left out, so the server's default order
                    // applies.
                    cursor?.let { args.after(it) }
                    sortKey?.let { args.sortKey(it) }
                }) { connection -> productsPage(connection) }
            }
        }
    }

    /**
     * A page of the products found by the Storefront product search [query], in the order of [sortKey]
     */
    fun searchProductsQuery(
        query: String,
        productLimit: Int,
        cursor: String? = null,
        sortKey: Storefront.ProductSortKeys? = null,
        isSortReversed: Boolean = false
    ): Storefront.QueryRootQuery = Storefront.query { rootQuery ->
        rootQuery.products({ args ->
            args.first(ShopifyHelper.requestLimit(productLimit)).reverse(isSortReversed).query(query)
            // The query is passed as given in Shopify's search syntax, so callers build the tag
            // and boolean terms themselves.
            cursor?.let { args.after(it) }
            sortKey?.let { args.sortKey(it) }
        }) { connection -> productsPage(connection) }
    }

    /**
     * The products of the colors search [query] (e.g. "tag:color-red")
     */
    fun searchColorsQuery(query: String, productLimit: Int): Storefront.QueryRootQuery =
        searchProductsQuery(query, productLimit)

    /**
     * The cursor of each edge is what a caller passes back as cursor to get the next page.
     */
    private fun productsPage(connection: Storefront.ProductConnectionQuery) {
        connection
            .pageInfo { it.hasNextPage().hasPreviousPage() }
            .edges { edge -> edge.cursor().node { fragmentForStandardProduct(it, null) } }
    }
}
