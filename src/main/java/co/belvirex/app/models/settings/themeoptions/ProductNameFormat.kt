/*
 * Gson settings for product name formatting: a list of filter texts and a split string, both
 * optional.
 */
package co.belvirex.app.models.settings.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductNameFormat(
    @Expose
    @SerializedName("filterText")
    val filterText: List<String>? = null,
    @Expose
    @SerializedName("splitOn")
    val splitOn: String? = null
)
