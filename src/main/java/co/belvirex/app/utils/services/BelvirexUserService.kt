package co.belvirex.app.utils.services

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Belvirex's user identity, a Cloud Function of the Parse server (which takes a function's parameters
 * from the query as well as from the body)
 */
interface BelvirexUserService {

    @POST("functions/auth_identifyUser")
    fun identifyUser(
        @Query("appId") appId: String,
        @Query("customerId") customerId: String,
        @Query("customerToken") customerToken: String,
        @Query("expirationDate") expirationDate: String,
        @Query("shopifyApiKey") shopifyApiKey: String,
        @Query("shopifyStore") shopifyStore: String
    ): Call<IdentifyUserResponse>
}

/**
 * The answer of auth_identifyUser, wrapped in "result" like every Cloud Function's
 */
data class IdentifyUserResponse(
    @Expose
    @SerializedName("result")
    val result: IdentifyUserResult?
) {
    val authToken: String?
        get() = result?.authToken
}

data class IdentifyUserResult(
    @Expose
    @SerializedName("authToken")
    val authToken: String?
)
