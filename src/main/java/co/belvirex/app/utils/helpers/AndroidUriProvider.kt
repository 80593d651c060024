package co.belvirex.app.utils.helpers

import android.net.Uri

/**
 * A URL split into the URL of its parent folder (ending with '/') and its last path segment
 */
data class BaseUrlAndPath(
    val baseUrl: String?,
    val lastPathSegment: String?
)

interface AndroidUriProvider {
    fun getBaseUrlAndPath(url: String): BaseUrlAndPath?
}

class RealAndroidUri : AndroidUriProvider {

    override fun getBaseUrlAndPath(url: String): BaseUrlAndPath? {
        val uri = Uri.parse(url)
        if (uri.scheme.isNullOrBlank() || uri.host.isNullOrBlank()) return null

        val segments = uri.pathSegments
        val baseUrl = uri.buildUpon()
            .path("/" + segments.dropLast(1).joinToString("") { "$it/" })
            .clearQuery()
            .fragment(null)
            .build()
            .toString()

        return BaseUrlAndPath(baseUrl, segments.lastOrNull())
    }
}
