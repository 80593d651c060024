/*
 * Turns a lowercase banner destination string into its constant, or into null when the string is
 * not recognized.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

enum class ImageBannerDestination {
    STATIC,
    WEBPAGE,
    COLLECTION;

    companion object {
        fun fromString(value: String?) = when (value) {
            "static" -> STATIC
            "webpage" -> WEBPAGE
            "collection" -> COLLECTION
            else -> null
        }
    }
}
