/*
 * Cart body sent with a promotions request; itemCount is passed in apart from items, and nothing
 * here ties it to items.size.
 */
package co.belvirex.app.models.promobanner.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DiffCartRequest(
    @Expose
    @SerializedName("item_count")
    val itemCount: Int,
    @Expose
    @SerializedName("currency")
    val currency: String,
    @Expose
    @SerializedName("items")
    val items: List<DiffCartItem>
)
