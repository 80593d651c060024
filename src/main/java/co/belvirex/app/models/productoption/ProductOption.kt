package co.belvirex.app.models.productoption

import co.belvirex.app.utils.extensions.equalsToAny

/*
 * Base class representing a generic product option.
 */
open class ProductOption(
    open val name: String,
    open val values: List<ProductOptionValue>
) {
    /*
     * True when there are values and the first one is not a default placeholder.
     */
    fun containsSelectableValues() = values.isNotEmpty() && !values.first().name.equalsToAny(
        arrayOf("Default", "Default Title"),
        ignoreCase = true
    )
}
