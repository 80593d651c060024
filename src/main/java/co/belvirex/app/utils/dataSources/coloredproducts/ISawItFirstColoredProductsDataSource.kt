/*
 * Fetches colored products in two stages. A Retrofit call sends the query's color value to a
 * colored-products service, and the product ids in its response are then loaded through
 * ShopifyProductsDataSource.findProductsById. The caller gets one CancellableRequestStrategy
 * straight away. Its cancellableRequest first wraps the Retrofit call and is replaced by the
 * Shopify call's adapter once the first stage succeeds, so cancelling the returned object reaches
 * whichever stage is current.
 */
package co.belvirex.app.utils.dataSources.coloredproducts

import co.belvirex.app.models.isawitfirstcoloredproducts.ColoredProductsRequest
import co.belvirex.app.models.isawitfirstcoloredproducts.ColoredProductsResponse
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.apiservices.ISawItFirstColoredProductsService
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import com.shopify.buy3.Storefront

object ISawItFirstColoredProductsDataSource : ColoredProductsDataSourceInterface {

    override fun fetchColoredProducts(
        query: String,
        productLimit: Int,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest {
        // Returned before either stage finishes; it is the single handle that both stages write
        // their cancellable into.
        val strategy =
            CancellableRequestStrategy()

        val coloredProductsService = RetrofitHelper
            .createClient(
                baseUrl = "https://colored-products.example/api/",
                null,
                headerKey = "X-Authorization"
            )
            .create(ISawItFirstColoredProductsService::class.java)

        // The color value is the part of the query after the first ':'
        val call = coloredProductsService.fetchColoredProducts(request = ColoredProductsRequest(jlNumbers = listOf(query.substringAfter(":"))))
        // Set before the call runs, so a cancel issued while waiting for the service response
        // targets the Retrofit call.
        strategy.cancellableRequest = CancellableCallAdapter(call)

        // If this stage fails, only the caller's error callback runs, and the strategy keeps
        // holding the Retrofit adapter.
        call.runService(
            success = { response ->
                strategy.cancellableRequest = fetchProductsById(response, success, error)
            },
            error = {
                error?.invoke(it)
            }
        )

        return strategy
    }

    /**
     * mapNotNull skips entries whose id is null, so a response of three products with one missing
     * id passes only two ids to the Shopify lookup.
     */
    private fun fetchProductsById(
        response: ColoredProductsResponse,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest = CancellableQueryGraphCallAdapter(
        graphCall = ShopifyProductsDataSource.findProductsById(
            productsIds = response.products.mapNotNull { it.id?.let(RawIdHelper::toProductId) },
            success = success,
            failure = {
                error?.invoke(it)
            }
        )
    )
}
