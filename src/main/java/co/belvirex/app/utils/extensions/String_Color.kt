/*
 * Converts hex color strings into Android color ints. Any parse failure gives null.
 */
package co.belvirex.app.utils.extensions

import android.graphics.Color

/**
 * A missing '#' is added, so "ff0000" parses the same as "#ff0000".
 */
fun String.getAsColor(): Int? {
    return try {
        Color.parseColor(
                if (contains("#")) {
                    this
                } else {
                    "#$this"
                }
        )
    } catch (e: Exception) {
        null
    }
}

/**
 * Android reads eight hex digits as ARGB, so the alpha goes first. For example, "#ff0000" with
 * "80" becomes "#80ff0000". A source color that already has alpha produces ten digits, which fails
 * to parse and returns null.
 */
fun String.asTransparentColor(alphaHex: String): Int? {
    return try {
        val cleanHexColor = this.replace("#", "")
        val transparentHexColor = "#$alphaHex$cleanHexColor"
        return Color.parseColor(transparentHexColor)
    } catch (e: Exception) {
        null
    }
}
