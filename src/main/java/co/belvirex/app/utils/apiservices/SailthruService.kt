package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.sailthru.SubscribeToBisSailthruRequest
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface SailthruService {

    /**
     * Sailthru's user API: stores the collection the user viewed in the user's vars
     */
    @Multipart
    @POST("user")
    fun logCollectionViewed(
        @Part("api_key") apiKey: RequestBody,
        @Part("sig") sig: RequestBody,
        @Part("format") format: RequestBody,
        @Part("json") json: RequestBody
    ): Call<ResponseBody>

    /**
     * Sailthru's user API: sets the user's e-mail opt-out status and marketing lists
     */
    @Multipart
    @POST("user")
    fun optOutEmailMarketing(
        @Part("api_key") apiKey: RequestBody,
        @Part("sig") sig: RequestBody,
        @Part("format") format: RequestBody,
        @Part("json") json: RequestBody
    ): Call<ResponseBody>

    @POST("sailthru/back-in-stock")
    fun subscribeToBIS(@Body request: SubscribeToBisSailthruRequest): Call<ResponseBody>
}
