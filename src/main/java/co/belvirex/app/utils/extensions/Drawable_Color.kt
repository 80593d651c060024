/*
 * The color setters clear any filter first, so a string that getAsColor cannot parse leaves the
 * drawable untinted. The getters always return an empty string.
 */
package co.belvirex.app.utils.extensions

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView

var Drawable.color: String
    get() = ""
    set(value) {
        colorFilter = null
        value.getAsColor()?.let { color ->
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

var TextView.drawableColor: String
    get() = ""
    set(value) {
        // Empty compound-drawable slots are null and are skipped.
        compoundDrawablesRelative.forEach { it?.color = value }
    }
