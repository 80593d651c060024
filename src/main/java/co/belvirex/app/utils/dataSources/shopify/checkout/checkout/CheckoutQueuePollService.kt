package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.models.checkout.polling.QueuePollRequest
import co.belvirex.app.models.checkout.polling.QueuePollResponseData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Storefront GraphQL endpoint, for the checkout queue's poll query
 */
interface CheckoutQueuePollService {
    @POST("api/2021-07/graphql")
    fun poll(@Body request: QueuePollRequest): Call<QueuePollResponseData>
}
