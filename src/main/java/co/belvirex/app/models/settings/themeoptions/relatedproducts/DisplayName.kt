/*
 * Gson config for a related product's display name: a DisplayNameType picks the method, while
 * option name, tag name and regex give its details; all are optional.
 */
package co.belvirex.app.models.settings.themeoptions.relatedproducts

import co.belvirex.app.utils.enums.colorrelatedproducts.DisplayNameType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DisplayName(
    @Expose
    @SerializedName("type")
    val type: DisplayNameType? = null,
    @Expose
    @SerializedName("optionName")
    val optionName: String? = null,
    @Expose
    @SerializedName("tagName")
    val tagName: String? = null,
    @Expose
    @SerializedName("regex")
    val regex: String? = null
)
