package co.belvirex.app.utils.extensions

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.setHttpInterceptor() = this
