package co.belvirex.app.utils.extensions

import androidx.appcompat.widget.Toolbar
import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Tints the navigation icon and title with the merchant's icon theme color.
 */
fun Toolbar.updateToolbarItemsColor() {
    // Does nothing when no merchant icon color is configured.
    BelvirexConfiguration.merchantThemeIcon?.let { color ->
        navigationIcon?.color = color
        // The title is tinted only if getAsColor yields a color; the icon is updated regardless.
        color.getAsColor()?.let { setTitleTextColor(it) }
    }
}

fun Toolbar.updateBackgroundColor() {
    BelvirexConfiguration.merchantThemePrimary?.let { primary ->
        primary.getAsColor()?.let { setBackgroundColor(it) }
    }
}
