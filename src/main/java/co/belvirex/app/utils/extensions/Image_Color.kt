/*
 * Tints an ImageView from a color string, clearing the previous filter first. The getter always
 * returns an empty string.
 */
package co.belvirex.app.utils.extensions

import android.graphics.PorterDuff
import android.widget.ImageView

var ImageView.color: String
    get() = ""
    set(value) {
        colorFilter = null
        value.getAsColor()?.let { color ->
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
