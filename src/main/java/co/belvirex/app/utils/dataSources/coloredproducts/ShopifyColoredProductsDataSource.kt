/*
 * Fetches colored products with one Shopify Storefront query, built by
 * ProductQueries.searchColorsQuery from the raw query and productLimit. The response's products
 * are turned into a list for the success callback.
 */
package co.belvirex.app.utils.dataSources.coloredproducts

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.extensions.shopify.getProducts
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.shopify.buy3.Storefront

object ShopifyColoredProductsDataSource : ColoredProductsDataSourceInterface {

    override fun fetchColoredProducts(
        query: String,
        productLimit: Int,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest {
        val call = ShopifyHelper.observableCall(
            query = ProductQueries.searchColorsQuery(query, productLimit),
            success = {
                success(it.products.getProducts())
            },
            failure = { error?.invoke(it) }
        )

        // When observableCall returns null, the error callback fires synchronously with a
        // FetchFailedException before this method returns. A dummy adapter is then returned, so
        // callers still receive a CancellableRequest.
        return if (call != null) {
            CancellableQueryGraphCallAdapter(call)
        } else {
            error?.invoke(AsyncException.FetchFailedException("Failed to fetch colored products"))
            CancellableDummyRequestAdapter()
        }
    }
}
