/*
 * Reads Algolia's facets object, which maps each facet attribute to its values and their counts.
 */
package co.belvirex.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * If the JSON has no facets key, Gson keeps the empty default.
 */
data class AlgoliaFacetsResponse(
    @SerializedName("facets")
    @Expose
    val facets: Map<String, Map<String, Any>> = emptyMap()
)
