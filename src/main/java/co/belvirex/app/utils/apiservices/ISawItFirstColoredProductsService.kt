package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.isawitfirstcoloredproducts.ColoredProductsRequest
import co.belvirex.app.models.isawitfirstcoloredproducts.ColoredProductsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * I Saw It First's colored products service: the products of the other colours of a style
 */
interface ISawItFirstColoredProductsService {

    @POST("colored-products")
    fun fetchColoredProducts(@Body request: ColoredProductsRequest): Call<ColoredProductsResponse>
}
