/*
 * Holds the TrustSpot integration field that Gson reads from the "mid" key.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TrustSpotIntegrationFields(
    @SerializedName("mid")
    @Expose
    var mid: String? = null
)
