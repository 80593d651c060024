/*
 * Maps one JSON result entry to an optional main image URL plus its list of links.
 */
package co.belvirex.app.models.foursixty

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FourSixtyModel(
    @Expose
    @SerializedName("main_image_url")
    val mainImageUrl: String? = null,
    @Expose
    @SerializedName("links")
    val links: List<FourSixtyLink> = emptyList(),
)
