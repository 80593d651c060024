/*
 * Reads the Shopify CDN address from a static network config at a fixed base URL, and builds the
 * Retrofit service lazily on first use.
 */
package co.belvirex.app.utils.repositories.appstartup

import co.belvirex.app.utils.helpers.RetrofitHelper

class BelvirexCDNRepository(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) {

    companion object {
        private const val CDN_BASE_URL = "https://cdn.shop-assets.example/"
    }

    private val client: BelvirexCDNService by lazy {
        retrofitHelper.createClient(
            CDN_BASE_URL,
            null,
            "X-Authorization"
        ).create(BelvirexCDNService::class.java)
    }

    suspend fun getShopifyCDNUrl(): String? {
        // Returns null when the JSON has no "shopify-cdn" value.
        return client.network().network.shopifyCDN
    }
}
