/*
 * Wraps Android's WEB_URL check behind an interface; the whole string must match, not just a part
 * of it.
 */
package co.belvirex.app.utils.helpers

import android.util.Patterns

interface UrlUtilInterface {
    fun isValidUrl(url: String): Boolean
}

object UrlUtilWrapper : UrlUtilInterface {
    override fun isValidUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches()
}
