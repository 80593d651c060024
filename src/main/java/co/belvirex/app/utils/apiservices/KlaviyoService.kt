package co.belvirex.app.utils.apiservices

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The subscribe path starts with a slash, so Retrofit resolves it from the base URL's host root.
 * The track path stays relative to the base URL.
 */
interface KlaviyoService {

    /**
     * Klaviyo's track API: [data] is the Base64 of the event's JSON
     */
    @GET("track")
    fun logEvent(@Query("data") data: String): Call<ResponseBody>

    /**
     * Klaviyo's back-in-stock subscription of an e-mail to a variant; [publicApiKey] is the public API key
     */
    @FormUrlEncoded
    @POST("/onsite/components/back-in-stock/subscribe")
    fun subscribeToBIS(
        @Field("a") publicApiKey: String,
        @Field("email") email: String,
        @Field("variant") variant: String,
        @Field("platform") platform: String
    ): Call<ResponseBody>
}
