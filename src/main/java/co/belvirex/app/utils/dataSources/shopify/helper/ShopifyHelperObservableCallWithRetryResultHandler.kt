/*
 * Posts the query root to success on ShopifyHelper.mainHandler only when the result is a Success
 * that carries data. Failures and null data produce no callback, and the handler has no failure
 * callback at all.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront

internal class ShopifyHelperObservableCallWithRetryResultHandler(
    val success: (Storefront.QueryRoot) -> Unit
) : Function1<GraphCallResult<out Storefront.QueryRoot>, Unit> {

    override fun invoke(result: GraphCallResult<out Storefront.QueryRoot>) {
        if (result is GraphCallResult.Success<out Storefront.QueryRoot>) {
            result.response.data?.also { root ->
                ShopifyHelper.mainHandler.post(
                    Runnable { success.invoke(root) }
                )
            }
        }
    }
}
