/*
 * Gson model of the network block, which maps the "shopify-cdn" key to a nullable URL string.
 */
package co.belvirex.app.utils.repositories.appstartup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexStaticNetworkConfigResponse(
    @Expose
    @SerializedName("shopify-cdn")
    val shopifyCDN: String?
)
