package co.belvirex.app.utils.services

import co.belvirex.app.models.promobanner.DiffMetafieldValue
import co.belvirex.app.models.promobanner.requests.DiffPromotionsRequest
import co.belvirex.app.models.promobanner.responses.DiffPromotionsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Diff promotions API: the shop's promo callouts, and the promotions of a cart
 */
interface DiffPromotionsService {

    @GET("promo-callouts")
    suspend fun fetchPromoCallouts(@Query("shop") shop: String): List<DiffMetafieldValue>

    @POST("promotions")
    suspend fun fetchPromotions(@Body request: DiffPromotionsRequest): DiffPromotionsResponse
}
