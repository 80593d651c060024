/*
 * Gson model of the static config root, which holds the "network" object that
 * BelvirexCDNRepository reads.
 */
package co.belvirex.app.utils.repositories.appstartup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexStaticNetworkResponse(
    @Expose
    @SerializedName("network")
    val network: BelvirexStaticNetworkConfigResponse
)
