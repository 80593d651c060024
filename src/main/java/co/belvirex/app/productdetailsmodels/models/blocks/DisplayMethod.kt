/*
 * Maps the lowercase strings "modal" and "accordion" to display styles; any other input, including
 * null, yields null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

enum class DisplayMethod {
    MODAL, ACCORDION;

    companion object {
        fun fromString(value: String?) = when(value) {
            "modal" -> MODAL
            "accordion" -> ACCORDION
            else -> null
        }
    }
}
