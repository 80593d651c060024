/*
 * Maps one search result to its nullable product_id; Gson skips the item's other keys.
 */
package co.belvirex.app.models.searchanise

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchaniseSearchHit(
        @SerializedName("product_id")
        @Expose
        var productId: String?
)
