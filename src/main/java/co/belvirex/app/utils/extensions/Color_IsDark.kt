package co.belvirex.app.utils.extensions

import android.graphics.Color

/**
 * Pure red gives 1 - 0.299 = 0.701, so it counts as dark.
 */
fun Int.isDark(): Boolean {
    // Perceived brightness of the color, inverted
    return 1 - (Color.red(this) * 0.299 + Color.green(this) * 0.587 + Color.blue(this) * 0.114) / 255 >= 0.5
}
