/*
 * Describes one cart line after promotions: its variant, optional key, quantity, prices, discount
 * type and message, plus an optional percentage and error, read by Gson from snake_case JSON.
 */
package co.belvirex.app.models.promobanner.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * originalTotalPrice is an Int while totalDiscount and totalPrice are Strings, so any arithmetic
 * across them needs a conversion first.
 */
data class DiffLineItemResponse (
    @SerializedName("variant_id")
    @Expose
    val variantId: Long,
    @SerializedName("key")
    @Expose
    val key: String?,
    @SerializedName("quantity")
    @Expose
    val quantity: Int,
    @SerializedName("original_total_price")
    @Expose
    val originalTotalPrice: Int,
    @SerializedName("total_discount")
    @Expose
    val totalDiscount: String,
    @SerializedName("total_price")
    @Expose
    val totalPrice: String,
    @SerializedName("type")
    @Expose
    val type: String,
    @SerializedName("message")
    @Expose
    val message: String,
    @SerializedName("percentage")
    @Expose
    val percentage: String?,
    @SerializedName("error")
    @Expose
    val error: String?
)
