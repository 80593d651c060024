/*
 * Wraps a fixed Storefront query as a two-argument function. Invoking it with success and failure
 * callbacks hands the query and both callbacks to ShopifyHelper.observableCall.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import com.shopify.buy3.Storefront

internal class ShopifyHelperObservableCallBlock(
    private val query: Storefront.QueryRootQuery
) : Function2<
        (Storefront.QueryRoot) -> Unit,
        (Exception) -> Unit,
        Unit> {

    override fun invoke(
        success: (Storefront.QueryRoot) -> Unit,
        failure: (Exception) -> Unit
    ) {
        ShopifyHelper.observableCall(query, success, failure)
    }
}
