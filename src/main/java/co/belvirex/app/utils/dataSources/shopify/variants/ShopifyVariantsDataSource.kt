/*
 * Fetches Storefront product variants by ID in two styles: a callback form and a suspend form.
 * Both build the same nodes query with VariantsQueries and send it through
 * ShopifyHelper.observableCall. The suspend form wraps that callback call in
 * SuspendAsyncHelper.runAsSuspendAsync. Both keep only the returned nodes that are ProductVariant.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.pokos.Metafield

import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

object ShopifyVariantsDataSource : VariantsDataSourceInterface {

    override fun findVariantsById(
        variantsIds: List<String>,
        requiredMetafields: List<Metafield>?,
        success: ((variants: List<Storefront.ProductVariant>) -> Unit),
        failure: ((error: GraphError) -> Unit)?
    ) {
        ShopifyHelper.observableCall(
            VariantsQueries.queryForVariantsFromIds(variantsIds, requiredMetafields),
            { success(it.nodes.filterIsInstance<Storefront.ProductVariant>()) },
            { failure?.invoke(it) }
        )
    }

    override suspend fun findVariantsById(
        variantsIds: List<String>,
        requiredMetafields: List<Metafield>?,
    ): List<Storefront.ProductVariant> {
        // The success and failure callbacks are handed straight to observableCall, and the call
        // resumes with the query root.
        val response: Storefront.QueryRoot = SuspendAsyncHelper.runAsSuspendAsync { success, failure ->
            ShopifyHelper.observableCall(
                VariantsQueries.queryForVariantsFromIds(variantsIds, requiredMetafields),
                success,
                failure
            )
        }
        // This applies the same type filter as the callback form, keeping node order.
        return response.nodes.filterIsInstance<Storefront.ProductVariant>()
    }

}
