package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.consistentcart.ConsistentCart
import co.belvirex.app.models.consistentcart.ConsistentCartRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The cart sync service: the cart of a shopper, shared between their devices
 */
interface ConsistentCartService {

    @POST("cart")
    suspend fun pushCart(@Body body: ConsistentCartRequest): ConsistentCart

    @GET("cart")
    suspend fun getCart(@Query("email") email: String): ConsistentCart
}
