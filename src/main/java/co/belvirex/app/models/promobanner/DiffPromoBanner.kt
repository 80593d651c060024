/*
 * Holds the parsed tag rules with the banner text and color.
 */
package co.belvirex.app.models.promobanner

data class DiffPromoBanner(
    val rules: List<DiffTagRule>,
    val text: String?,
    val color: String?
)
