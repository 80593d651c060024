package co.belvirex.app.utils.repositories.appstartup

import retrofit2.http.GET

/**
 * The Belvirex CDN's static configuration files
 */
interface BelvirexCDNService {

    @GET("network.json")
    suspend fun network(): BelvirexStaticNetworkResponse
}
