/*
 * Banner colors from JSON, with a black background and white text as fallbacks.
 */
package co.belvirex.app.models.promobanner

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PromoBannerColor {
    @Expose
    @SerializedName("background")
    var background: String? = null

    @Expose
    @SerializedName("text")
    var text: String? = null

    /**
     * Null or blank values fall back, so neither getter returns null.
     */
    val backgroundOrFallback: String?
        get() = if (background.isNullOrBlank()) "#000000" else background

    val textOrFallback: String?
        get() = if (text.isNullOrBlank()) "#ffffff" else text
}
