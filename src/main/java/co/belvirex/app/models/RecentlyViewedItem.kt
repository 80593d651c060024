/*
 * Holds a viewed product id and its view time, which Gson serializes under snake_case keys.
 */
package co.belvirex.app.models

import co.belvirex.utilities.extensions.strings.asBase64

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for a single recently viewed item
 */
data class RecentlyViewedItem(
    @Expose @SerializedName("product_id") val productId: String?,
    @Expose @SerializedName("time_viewed") val timeViewed: Long
) {
    /**
     * A null productId is embedded as the text null before asBase64.
     */
    fun getFullProductId() = "gid://shopify/Product/$productId".asBase64()
}
