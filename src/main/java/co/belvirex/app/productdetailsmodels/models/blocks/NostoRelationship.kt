/*
 * Parses a recommendation relationship name into its constant and returns null for unrecognized
 * input.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

enum class NostoRelationship {
    BOUGHT_TOGETHER,
    VIEWED_TOGETHER,
    VIEWED_TOGETHER_SMART,
    DEFAULT_SUM;

    companion object {
        /**
         * Keys are uppercase and identical to the constant names, so a lowercase "bought_together"
         * returns null.
         */
        fun fromString(value: String?) = when (value) {
            "BOUGHT_TOGETHER" -> BOUGHT_TOGETHER
            "VIEWED_TOGETHER" -> VIEWED_TOGETHER
            "VIEWED_TOGETHER_SMART" -> VIEWED_TOGETHER_SMART
            "DEFAULT_SUM" -> DEFAULT_SUM
            else -> null
        }
    }
}
