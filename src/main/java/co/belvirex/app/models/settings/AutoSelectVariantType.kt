/*
 * Variant auto-select modes that Gson reads and writes by their SerializedName strings, not by the
 * constant names.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class AutoSelectVariantType {
    @Expose @SerializedName("onPDPOpen") PDP_OPEN,
    @Expose @SerializedName("onGalleryChange") GALLERY_CHANGE,
    @Expose @SerializedName("none") NONE,
}
