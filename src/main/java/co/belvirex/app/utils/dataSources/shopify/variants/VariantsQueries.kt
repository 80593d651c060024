/*
 * Builds the Storefront query for a list of variant IDs. It is a nodes query in which each node
 * that is a ProductVariant is filled with the standard variant fragment plus any requested
 * metafields.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForStandardProductVariant
import co.belvirex.app.utils.pokos.Metafield

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object VariantsQueries {

    fun queryForVariantsFromIds(
        variantsIds: List<String>,
        requiredMetafields: List<Metafield>? = null
    ): Storefront.QueryRootQuery {
        // The IDs are trimmed to the shop's input limit first, so IDs past that limit are never
        // queried.
        val graphIds = ShopifyHelper.trimInputArrayToShopLimit(variantsIds).map { ID(it) }
        return Storefront.query { rootQuery ->
            rootQuery.nodes(graphIds) { nodeQuery ->
                nodeQuery.onProductVariant { fragmentForStandardProductVariant(it, requiredMetafields) }
            }
        }
    }

}
