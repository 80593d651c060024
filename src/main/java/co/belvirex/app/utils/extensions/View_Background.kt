package co.belvirex.app.utils.extensions

import android.graphics.drawable.RippleDrawable
import android.view.View
import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Tints this View's background with the given color if it is a RippleDrawable.
 */
fun View.updateRippleTint(color: Int) {
    background?.let {
        // Other drawable types are left untinted.
        if (it is RippleDrawable) {
            it.setTint(color)
        }
    }
}

fun View.setDefaultRippleTint() {
    // No-op when the accent is unset or getAsColor yields null.
    BelvirexConfiguration.merchantThemeAccent?.let {
        it.getAsColor()?.let { color -> updateRippleTint(color) }
    }
}
