/*
 * Gson wrapper that reads a reply's "charge" object into an optional Charge.
 */
package co.belvirex.app.models.recharge.responses

import co.belvirex.app.models.recharge.Charge
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChargeResponse(
    @Expose
    @SerializedName("charge")
    val charge: Charge? = null
)
