/*
 * Pairs one item id with a quantity for the ids list of AptosGiftCardRequest.
 */
package co.belvirex.app.models.giftcard.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AptosGiftCardRequestId(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("quantity")
    val quantity: Int,
)
