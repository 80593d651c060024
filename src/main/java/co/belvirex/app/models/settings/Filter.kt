/*
 * Models one selectable filter option read from JSON and derives a display title for one
 * particular store.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.utils.BelvirexConfiguration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Filter(
    @Expose @SerializedName("title") val title: String,
    @Expose @SerializedName("image") val image: String?,
    @Expose @SerializedName("tag") val tag: String,
    val amount: Int? = null,
    var isSelected: Boolean = false
) {

    companion object {
        private const val filterSplitter = "_"
    }

    fun getFilteredTitle(): String {
        // A null app config fails the store check and keeps the whole title; otherwise
        // "color_red_dark" becomes "dark".
        return if (title.contains(filterSplitter) && BelvirexConfiguration.app?.shopifyStore == "thrift-test") {
            title.split("_").last()
        } else {
            title
        }
    }
}
