/*
 * Declares the Retrofit calls to the Parse server's Recharge Cloud Functions, each one a POST of a
 * RechargeCheckoutRequest. Create, fetch and update answer with a checkout, and the shipping rates
 * call answers with a list of rates. The base URL and headers come from the client that creates
 * the service.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.recharge

import co.belvirex.app.models.responses.GenericResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Recharge checkouts through the Parse server's Recharge Cloud Functions, whose answers come wrapped in "result"
 */
interface RechargeCheckoutService {

    @POST("functions/integrations_recharge_createCheckout")
    fun createCheckout(@Body request: RechargeCheckoutRequest): Call<GenericResponse<RechargeCheckoutResponse>>

    @POST("functions/integrations_recharge_getCheckout")
    fun fetchCheckout(@Body request: RechargeCheckoutRequest): Call<GenericResponse<RechargeCheckoutResponse>>

    @POST("functions/integrations_recharge_updateCheckout")
    fun updateCheckout(@Body request: RechargeCheckoutRequest): Call<GenericResponse<RechargeCheckoutResponse>>

    @POST("functions/integrations_recharge_getCheckoutShippingRates")
    fun fetchShippingRates(@Body request: RechargeCheckoutRequest): Call<GenericResponse<RechargeShippingRatesResponse>>
}
