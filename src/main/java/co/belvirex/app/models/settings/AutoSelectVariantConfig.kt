/*
 * Settings for automatic variant selection read from JSON; the two getters test type.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson's no-arg construction keeps PDP_OPEN and the size
 * exclusion for missing keys.
 */
data class AutoSelectVariantConfig(
    @SerializedName("type") @Expose val type: AutoSelectVariantType = AutoSelectVariantType.PDP_OPEN,
    @SerializedName("excludedOptions") @Expose val excludedOptions: List<String> = listOf("size")
) {
    val isGalleryChangeType: Boolean get() = type == AutoSelectVariantType.GALLERY_CHANGE
    val isNoChangeType: Boolean get() = type == AutoSelectVariantType.NONE
}
