/*
 * Builds the two Storefront GraphClients that ShopifyHelper keeps for a shop domain and key, each
 * on an OkHttp client with setHttpInterceptor applied. The client field gets a disk HTTP cache in
 * the app cache directory, and noCacheClient is configured without one.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context
import co.belvirex.app.utils.extensions.setHttpInterceptor
import com.shopify.buy3.GraphClient
import com.shopify.buy3.HttpCachePolicy
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

internal class ShopifyHelperSetupClientBlock(
    private val context: Context
) : Function2<String, String, Unit> {

    override fun invoke(
        domain: String,
        key: String
    ) {
        ShopifyHelper.client = GraphClient.build(context, domain, key) {
            httpClient(OkHttpClient.Builder().setHttpInterceptor().build())
            // 100 MB disk cache, responses served from cache for up to two hours
            httpCache(File(context.cacheDir, "/http")) {
                // 100 * 1024 * 1024 = 104,857,600 bytes; the L suffix keeps the product in Long
                // arithmetic.
                cacheMaxSizeBytes = 100L * 1024 * 1024
                defaultCachePolicy = HttpCachePolicy.Default.CACHE_FIRST.expireAfter(2, TimeUnit.HOURS)
            }
        }

        // Each invocation overwrites both shared fields with newly built clients.
        ShopifyHelper.noCacheClient = GraphClient.build(context, domain, key) {
            httpClient(OkHttpClient.Builder().setHttpInterceptor().build())
        }
    }
}
