/*
 * Display state of one option value, where only isSelected can change.
 */
package co.belvirex.app.utils.pokos.viewobjects

data class QuickOpenProductOptionValueViewItem(
    val name: String,
    var isSelected: Boolean,
    val isAvailableForPurchase: Boolean
)
