/*
 * Holds three resource ids for a tag's text, text color and background.
 */
package co.belvirex.app.utils.pokos

data class ProductTagData(
    val textRes: Int,
    val textColorRes: Int,
    val backgroundRes: Int
)
