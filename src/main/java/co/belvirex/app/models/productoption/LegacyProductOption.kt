package co.belvirex.app.models.productoption

data class LegacyProductOption(
    val name: String?,
    val values: List<LegacyProductOptionValue>,
    var selectionIndex: Int?
) {
    /** True when any value is a "Default" or "Default Title" placeholder. */
    fun containsDefaultTitle() = values.any {
        // Case-sensitive and checks every value, unlike ProductOption.containsSelectableValues.
        it.value == "Default" || it.value == "Default Title"
    }
}
