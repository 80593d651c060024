/*
 * Wraps a query and a retry predicate as a two-argument function. Invoking it runs the query
 * through ShopifyHelper.observableCallWithClient with a retry handler built from retryWhen, then
 * forwards success and failure.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront

internal class ShopifyHelperObservableCallWithRetryBlock(
    private val query: Storefront.QueryRootQuery,
    private val retryWhen: (GraphCallResult<out Storefront.QueryRoot>) -> Boolean
) : Function2<
        (Storefront.QueryRoot) -> Unit,
        (Exception) -> Unit,
        Unit> {

    override fun invoke(
        success: (Storefront.QueryRoot) -> Unit,
        failure: (Exception) -> Unit
    ) {
        // ShopifyHelper.client is read on each invocation, not when the block is constructed.
        ShopifyHelper.observableCallWithClient(ShopifyHelper.requireClient(ShopifyHelper.client), query, ShopifyHelper.buildQueryRootRetryHandler(retryWhen = retryWhen), success, failure)
    }
}
