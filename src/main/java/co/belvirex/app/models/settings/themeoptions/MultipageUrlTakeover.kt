/*
 * Gson model of one takeover page entry: a name, the URL it opens and an icon, each optional.
 */
package co.belvirex.app.models.settings.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MultipageUrlTakeover(
    @Expose
    @SerializedName("name")
    val name: String? = null,
    @Expose
    @SerializedName("url")
    val url: String? = null,
    @Expose
    @SerializedName("icon")
    val icon: String? = null
)
