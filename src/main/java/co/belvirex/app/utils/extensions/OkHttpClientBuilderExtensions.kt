package co.belvirex.app.utils.extensions

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * With the `belvirex.backend` setting (a base URL), every request goes to `<backend>/<original host><original path>`
 */
fun OkHttpClient.Builder.setHttpInterceptor() = addInterceptor { chain ->
    val backend = System.getProperty("belvirex.backend")?.let { HttpUrl.get(it) }
        ?: return@addInterceptor chain.proceed(chain.request())
    // The property is read on every request, so setting or clearing it takes effect without
    // rebuilding the client. The original scheme and port are dropped.
    val url = chain.request().url()
    // A host "api.host" with path "/v1/items" becomes <backend>/api.host/v1/items. The query is
    // kept in its encoded form.
    val redirected = backend.newBuilder()
        .addPathSegment(url.host())
        .addEncodedPathSegments(url.encodedPath().removePrefix("/"))
        .encodedQuery(url.encodedQuery())
        .build()
    chain.proceed(chain.request().newBuilder().url(redirected).build())
}
