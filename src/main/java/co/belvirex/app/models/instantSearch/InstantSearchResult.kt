/*
 * Gson wrapper for instant search items, whose Kotlin default is an empty list.
 */
package co.belvirex.app.models.instantSearch

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InstantSearchResult(
    @Expose
    @SerializedName("items")
    val items: List<InstantSearchProduct> = emptyList()
)
