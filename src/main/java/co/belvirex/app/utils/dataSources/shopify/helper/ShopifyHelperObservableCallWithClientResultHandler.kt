/*
 * Turns a Storefront GraphCallResult into a callback posted on ShopifyHelper.mainHandler. A
 * success that carries data goes to success with the query root, and a failure goes to failure
 * with its GraphError.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

internal class ShopifyHelperObservableCallWithClientResultHandler(
    val success: (Storefront.QueryRoot) -> Unit,
    val failure: (GraphError) -> Unit
) : Function1<GraphCallResult<out Storefront.QueryRoot>, Unit> {

    override fun invoke(result: GraphCallResult<out Storefront.QueryRoot>) {
        if (result is GraphCallResult.Success<out Storefront.QueryRoot>) {
            // also returns the non-null root, so the elvis branch runs only when data is null;
            // that case becomes failure with GraphError.Unknown built from the joined error
            // messages.
            result.response.data?.also { root ->
                ShopifyHelper.mainHandler.post(
                    Runnable { success.invoke(root) }
                )
            } ?: ShopifyHelper.mainHandler.post(
                Runnable { failure(GraphError.Unknown(result.response.errors.joinToString { it.message() })) }
            )
        } else if (result is GraphCallResult.Failure<out Storefront.QueryRoot>) {
            ShopifyHelper.mainHandler.post(Runnable { failure(result.error) })
        }
    }
}
