/*
 * Describes a custom product tag; every field has a default, so an empty constructor call is
 * valid.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

data class CustomTag(
    val tags: List<String> = emptyList(),
    val displayName: String? = null,
    val textColor: Int? = null,
    val backgroundColor: Int? = null,
)
