package co.belvirex.app.productdetailsmodels.utils.extensions

import android.graphics.Color

// Parses a hex color, adding the leading "#" when missing; null if it can't be parsed.
val String.asColor: Int?
    get() {
        return try {
            // Any "#" in the string, not only a leading one, skips adding the prefix.
            val color = if (contains("#")) this else "#$this"
            Color.parseColor(color)
        } catch (e: Exception) {
            null
        }
    }
