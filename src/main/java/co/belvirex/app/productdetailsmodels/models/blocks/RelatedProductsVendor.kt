/*
 * Recognizes only the exact string "nosto" as a related-products vendor; anything else, including
 * null, maps to null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

enum class RelatedProductsVendor {
    NOSTO;

    companion object {
        fun fromString(value: String?): RelatedProductsVendor? = when (value) {
            "nosto" -> NOSTO
            else -> null
        }
    }
}
