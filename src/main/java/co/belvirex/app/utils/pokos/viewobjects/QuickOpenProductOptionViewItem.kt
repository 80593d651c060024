/*
 * Pairs a named product option with its list of values.
 */
package co.belvirex.app.utils.pokos.viewobjects

data class QuickOpenProductOptionViewItem(
    val name: String,
    val values: List<QuickOpenProductOptionValueViewItem>
)
