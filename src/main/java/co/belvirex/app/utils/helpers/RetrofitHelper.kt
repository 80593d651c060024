package co.belvirex.app.utils.helpers

import android.os.Handler
import android.os.Looper
import co.belvirex.app.utils.extensions.setHttpInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * Builds a Retrofit client on [baseUrl] that sends [headers] with every request and, when [headerKey]
     * is given, the Belvirex auth token of the user under that header name
     */
    fun createClient(
        baseUrl: String,
        headers: List<Pair<String, String>>? = null,
        headerKey: String? = null
    ): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(createHttpClient(headers, headerKey))
        // results on the main thread, as Retrofit gives them on Android
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * The one place the app's Retrofit clients get their OkHttpClient from
     */
    private fun createHttpClient(headers: List<Pair<String, String>>?, headerKey: String?): OkHttpClient =
        OkHttpClient.Builder()
            .setHttpInterceptor()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    headers?.forEach { (name, value) -> header(name, value) }
                    headerKey?.let { key ->
                        PreferencesHelper.getInstance().belvirexAuthToken?.let { header(key, it) }
                    }
                }.build()
                chain.proceed(request)
            }
            .build()
}
