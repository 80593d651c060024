/*
 * One cart line in an inventory query, written by Gson as its sku and quantity fields.
 */
package co.belvirex.app.models.storeLocator.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexInventoryCartItem(
    @Expose
    @SerializedName("sku")
    val sku: String,
    @Expose
    @SerializedName("quantity")
    val quantity: Int
)
