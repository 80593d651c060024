/*
 * Gson model pairing a facet key with the label shown for it, both optional.
 */
package co.belvirex.app.models.settings.integrations.algolia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AlgoliaFacet(
    @Expose
    @SerializedName("key")
    val key: String? = null,
    @Expose
    @SerializedName("label")
    val label: String? = null
)
