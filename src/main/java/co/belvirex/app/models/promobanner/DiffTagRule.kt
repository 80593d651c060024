/*
 * Tag sets from one badge rule, split by a leading '!'.
 */
package co.belvirex.app.models.promobanner

data class DiffTagRule(
    val includedTags: Set<String>,
    val excludedTags: Set<String>
)
