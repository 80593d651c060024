/*
 * Converts "url" or "image" into a link source kind; any other value, including null, gives null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

enum class LinkSourceType {
    URL,
    IMAGE;

    companion object {
        fun fromString(value: String?) = when (value) {
            "url" -> URL
            "image" -> IMAGE
            else -> null
        }
    }
}
