/*
 * Declares the Recharge endpoints as Retrofit Calls, so each caller chooses between execute and
 * enqueue, and a Call runs only once unless it is cloned. Every endpoint is a POST. The four
 * fetches send no body, every change sends a request body, and all but fetchCustomer read a
 * GenericResponse wrapper.
 */
package co.belvirex.app.utils.services

import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeAuthResponse
import co.belvirex.app.models.recharge.requests.UpdateAddressRequest
import co.belvirex.app.models.recharge.requests.UpdateChargeRequest
import co.belvirex.app.models.recharge.requests.UpdateSubscriptionRequest
import co.belvirex.app.models.recharge.responses.AddressResponse
import co.belvirex.app.models.recharge.responses.AddressesResponse
import co.belvirex.app.models.recharge.responses.ChargeResponse
import co.belvirex.app.models.recharge.responses.SubscriptionResponse
import co.belvirex.app.models.responses.GenericResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Recharge through the Parse server: the customer's Recharge token exchange, and the Recharge
 * Cloud Functions, whose answers come wrapped in "result". The Authorization header carries the token.
 */
interface RechargeService {

    @POST("integrations/recharge/customer")
    fun fetchCustomer(): Call<RechargeAuthResponse>

    /** The result holds the charges at index 0 and the subscriptions at index 1 */
    @POST("functions/integrations_recharge_getChargesAndSubscriptions")
    fun fetchChargesAndSubscriptions(): Call<GenericResponse<List<ChargesAndSubscriptions>>>

    @POST("functions/integrations_recharge_getAddresses")
    fun fetchAddresses(): Call<GenericResponse<AddressesResponse>>

    /**
     * The update, address-change, activate and deactivate calls all send an
     * UpdateSubscriptionRequest and read a SubscriptionResponse, so only the path picks the
     * change.
     */
    @POST("functions/integrations_recharge_updateSubscription")
    fun updateSubscription(@Body request: UpdateSubscriptionRequest): Call<GenericResponse<SubscriptionResponse>>

    /**
     * Answers with a SubscriptionResponse, while the repository's updateSubscriptionAddress hands
     * its success callback an Int.
     */
    @POST("functions/integrations_recharge_updateSubscriptionAddress")
    fun updateSubscriptionAddress(@Body request: UpdateSubscriptionRequest): Call<GenericResponse<SubscriptionResponse>>

    @POST("functions/integrations_recharge_activateSubscription")
    fun activateSubscription(@Body request: UpdateSubscriptionRequest): Call<GenericResponse<SubscriptionResponse>>

    /**
     * The client calls this deactivate while the server function is cancelSubscription; search for
     * both names when tracing it.
     */
    @POST("functions/integrations_recharge_cancelSubscription")
    fun deactivateSubscription(@Body request: UpdateSubscriptionRequest): Call<GenericResponse<SubscriptionResponse>>

    /**
     * skip and unskip share UpdateChargeRequest and answer with a ChargeResponse, though the
     * repository's skipCharge gives success a Subscription.
     */
    @POST("functions/integrations_recharge_skipCharge")
    fun skipCharge(@Body request: UpdateChargeRequest): Call<GenericResponse<ChargeResponse>>

    @POST("functions/integrations_recharge_unskipCharge")
    fun unskipCharge(@Body request: UpdateChargeRequest): Call<GenericResponse<ChargeResponse>>

    /**
     * Its result is one ChargesAndSubscriptions, whereas fetchChargesAndSubscriptions reads a list
     * of them by position.
     */
    @POST("functions/integrations_recharge_getCharges")
    fun fetchChargesByUser(): Call<GenericResponse<ChargesAndSubscriptions>>

    @POST("functions/integrations_recharge_updateAddress")
    fun updateAddress(@Body request: UpdateAddressRequest): Call<GenericResponse<AddressResponse>>

    /**
     * Answers with an AddressResponse like updateAddress, while the repository's createAddress
     * gives success an Int.
     */
    @POST("functions/integrations_recharge_createAddress")
    fun createAddress(@Body request: UpdateAddressRequest): Call<GenericResponse<AddressResponse>>
}
