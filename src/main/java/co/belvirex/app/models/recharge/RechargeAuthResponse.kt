/*
 * Gson model of an auth reply carrying one optional token string.
 */
package co.belvirex.app.models.recharge

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RechargeAuthResponse(
    @Expose
    @SerializedName("authToken")
    val authToken: String? = null
)
