package co.belvirex.app.utils.constants

/**
 * Shopify values the app reads for some merchant stores
 */
object ShopifyConstants {

    /** Names a product option takes when it holds the product's colours */
    val COLOR_PRODUCT_OPTION_NAME = arrayOf("Color", "Colour")

    /** Alt texts of the FIGS product images that are not shown in the gallery (swatches and size charts) */
    val figsFilteredAltTags = arrayOf("swatch", "size chart")

    /** Fashion Nova discount codes of its employees, the ones that unlock the employee pickup shipping rate */
    val fashionNovaEmployeeDiscounts: Set<String?> = setOf("FNEMPLOYEE", "NOVAEMPLOYEE")

    /** Words that mark a collection, or a product image, as plus size (Fashion Nova "Curve") */
    val plusSizeKeywords = arrayOf("plus", "curve")

    /** Size option values of the plus sizes (1X, 2X, 3X ...) */
    val plusSizeOptionValueRegex = Regex("^[1-9]X$", RegexOption.IGNORE_CASE)

    /** Names a product option takes when it holds the product's sizes */
    val SIZE_PRODUCT_OPTION_NAME = arrayOf("Size")
}
