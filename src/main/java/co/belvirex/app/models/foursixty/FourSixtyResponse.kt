/*
 * Wraps a JSON reply: an optional count and FourSixtyModel results, which default to an empty
 * list.
 */
package co.belvirex.app.models.foursixty

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FourSixtyResponse(
    @Expose
    @SerializedName("count")
    val count: Int? = null,
    @Expose
    @SerializedName("results")
    val results: List<FourSixtyModel> = emptyList(),
)
