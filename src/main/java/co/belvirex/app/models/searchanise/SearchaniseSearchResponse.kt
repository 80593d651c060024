/*
 * Maps the items array of a search response to SearchaniseSearchHit entries.
 */
package co.belvirex.app.models.searchanise

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchaniseSearchResponse(
        @SerializedName("items")
        @Expose
        val items: List<SearchaniseSearchHit>
)
