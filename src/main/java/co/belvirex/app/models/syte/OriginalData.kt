/*
 * Nested object under an Ad's original_data key, holding only shopify_id.
 */
package co.belvirex.app.models.syte

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OriginalData(
    @SerializedName("shopify_id")
    @Expose
    val shopifyId: String
)
