/*
 * A color option that keeps its values typed as colored values.
 */
package co.belvirex.app.models.productoption

/*
 * Represents product options of type "Color".
 */
data class ColoredProductOption(
    override val name: String,
    private val coloredProductValues: List<ColoredProductOptionValue>
) : ProductOption(name, coloredProductValues) {

    /**
     * Narrows the type so callers read product and image without casting.
     */
    override val values: List<ColoredProductOptionValue>
        get() = coloredProductValues
}
