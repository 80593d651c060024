// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3 10.0.0, not served by any registry): the Storefront API client.
package com.shopify.buy3

import android.content.Context
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Posts Storefront queries to `https://<shopDomain>/api/2021-07/graphql` as `{"query": "..."}` with the
 * `X-Shopify-Storefront-Access-Token` header, through an OkHttpClient (the default one, or the one given to [Config.httpClient]).
 */
class GraphClient private constructor(
    val serverUrl: HttpUrl,
    val accessToken: String,
    val httpClient: OkHttpClient,
    /** Kept as configured; the stand-in caches nothing. */
    val httpCache: HttpCacheConfig?,
) {

    fun queryGraph(query: Storefront.QueryRootQuery): QueryGraphCall = RealQueryGraphCall(this, query)

    fun mutateGraph(mutation: Storefront.MutationQuery): MutationGraphCall = RealMutationGraphCall(this, mutation)

    internal fun newCall(query: String): Call {
        val body = JsonObject().apply { addProperty("query", query) }.toString()
        val request = Request.Builder()
            .url(serverUrl)
            .header(ACCESS_TOKEN_HEADER, accessToken)
            .header("Accept", "application/json")
            .post(RequestBody.create(JSON, body))
            .build()
        return httpClient.newCall(request)
    }

    class Config internal constructor() {
        internal var httpClient: OkHttpClient? = null
        internal var httpCache: HttpCacheConfig? = null

        /** The OkHttpClient the calls go through, e.g. `OkHttpClient.Builder().addInterceptor(...).build()`. */
        fun httpClient(client: OkHttpClient) {
            httpClient = client
        }

        fun httpCache(cacheFolder: File, configure: HttpCacheConfig.DiskLru.() -> Unit = {}) {
            httpCache = HttpCacheConfig.DiskLru(cacheFolder).apply(configure)
        }
    }

    companion object {
        const val API_VERSION = "2021-07"
        const val ACCESS_TOKEN_HEADER = "X-Shopify-Storefront-Access-Token"
        private val JSON = MediaType.get("application/json; charset=utf-8")

        /**
         * The context is never read here, so calls carry no header naming the app, while the SDK
         * takes the app's package name from the context for its User-Agent header.
         */
        fun build(context: Context, shopDomain: String, accessToken: String, configure: Config.() -> Unit = {}): GraphClient {
            val config = Config().apply(configure)
            return GraphClient(
                serverUrl = HttpUrl.get("https://$shopDomain/api/$API_VERSION/graphql"),
                accessToken = accessToken,
                httpClient = config.httpClient ?: OkHttpClient(),
                httpCache = config.httpCache,
            )
        }
    }
}

sealed class HttpCacheConfig {
    var defaultCachePolicy: HttpCachePolicy = HttpCachePolicy.Default.NETWORK_ONLY

    class DiskLru(val cacheFolder: File) : HttpCacheConfig() {
        var cacheMaxSizeBytes: Long = 10L * 1024 * 1024
    }
}

sealed class HttpCachePolicy(val fetchStrategy: FetchStrategy) {
    enum class FetchStrategy { CACHE_ONLY, NETWORK_ONLY, CACHE_FIRST, NETWORK_FIRST }

    class Policy internal constructor(fetchStrategy: FetchStrategy) : HttpCachePolicy(fetchStrategy)

    class ExpirePolicy internal constructor(fetchStrategy: FetchStrategy, val expireTimeoutMs: Long = 0) : HttpCachePolicy(fetchStrategy) {
        fun expireAfter(timeout: Long, timeUnit: TimeUnit): ExpirePolicy = ExpirePolicy(fetchStrategy, timeUnit.toMillis(timeout))
    }

    object Default {
        val CACHE_ONLY = Policy(FetchStrategy.CACHE_ONLY)
        val NETWORK_ONLY = Policy(FetchStrategy.NETWORK_ONLY)
        val CACHE_FIRST = ExpirePolicy(FetchStrategy.CACHE_FIRST)
        val NETWORK_FIRST = ExpirePolicy(FetchStrategy.NETWORK_FIRST)
    }
}
