/*
 * One option value with mutable selection and availability flags, both false initially.
 */
package co.belvirex.app.models.productoption

data class LegacyProductOptionValue(
    val value: String?,
    var selected: Boolean = false,
    var isAvailable: Boolean = false
)
