/*
 * Gson model of one link with a title and a URL, each null when missing.
 */
package co.belvirex.app.models.foursixty

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FourSixtyLink(
    @Expose
    @SerializedName("title")
    val title: String? = null,
    @Expose
    @SerializedName("url")
    val url: String? = null,
)
