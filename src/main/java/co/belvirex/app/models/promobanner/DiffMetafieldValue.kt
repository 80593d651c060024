/*
 * Turns a Gson-mapped metafield into a promo banner by converting the comma-separated badge rule
 * into tag rules and picking the US or non-US text.
 */
package co.belvirex.app.models.promobanner

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DiffMetafieldValue(
    @Expose @SerializedName("badgeRule") val badgeRule: String?,
    @Expose @SerializedName("text") val text: String?,
    @Expose @SerializedName("textNonUS") val textNonUS: String?,
    @Expose @SerializedName("color") val color: String?,
    @Expose @SerializedName("promo_name") val promoName: String?
) {
    fun toDiffPromoBanner(isAppInUSD: Boolean): DiffPromoBanner {
        // Each comma-separated rule splits on '+', and tags starting with '!' go to the excluded
        // set without the '!': "sale+!final" gives included {sale} and excluded {final}. A null
        // badgeRule yields no rules.
        val rules = badgeRule?.split(",")?.map { rule ->
            val (rawIncluded, rawExcluded) = rule
                .split("+")
                .partition { !it.startsWith("!") }
            DiffTagRule(
                includedTags = rawIncluded.toSet(),
                excludedTags = rawExcluded
                    .map { it.substringAfter("!") }
                    .toSet()
            )
        } ?: listOf()
        return DiffPromoBanner(
            rules = rules,
            text = if (isAppInUSD) text else textNonUS,
            color = color
        )
    }
}
