/*
 * Groups a titled list of Filter options; Gson fills both fields from JSON keys.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FilterCategory(
    @Expose @SerializedName("title") var title: String,
    @Expose @SerializedName("filters") var filters: List<Filter>
)
