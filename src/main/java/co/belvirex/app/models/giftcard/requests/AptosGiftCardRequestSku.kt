/*
 * Pairs one SKU string with a quantity for the skus list of AptosGiftCardRequest.
 */
package co.belvirex.app.models.giftcard.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AptosGiftCardRequestSku(
    @Expose
    @SerializedName("sku")
    val sku: String,
    @Expose
    @SerializedName("quantity")
    val quantity: Int,
)
