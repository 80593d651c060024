/*
 * Contract for colored-product sources. Each one starts an asynchronous product lookup, reports
 * results or failures through callbacks, and returns a CancellableRequest handle.
 */
package co.belvirex.app.utils.dataSources.coloredproducts

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

interface ColoredProductsDataSourceInterface {
    fun fetchColoredProducts(
        query: String,
        productLimit: Int,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)? = null
    ): CancellableRequest
}
