package co.belvirex.app.utils.extensions

import androidx.appcompat.widget.Toolbar
import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Tints the navigation icon and title with the merchant's icon theme color.
 */
fun Toolbar.updateToolbarItemsColor() {
    BelvirexConfiguration.merchantThemeIcon?.let { color ->
        navigationIcon?.setColor(color)
        color.asColor?.let { setTitleTextColor(it) }
    }
}

fun Toolbar.updateBackgroundColor() {
    BelvirexConfiguration.merchantThemePrimary?.let { primary ->
        primary.asColor?.let { setBackgroundColor(it) }
    }
}
