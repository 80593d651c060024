/*
 * Serializes a gift card request holding card number, PIN, and item id and SKU lists.
 */
package co.belvirex.app.models.giftcard.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only rfor has a default, so callers must supply card details and both lists.
 */
data class AptosGiftCardRequest(
    @Expose
    @SerializedName("cnumber")
    val cardNumber: String,
    @Expose
    @SerializedName("cpin")
    val cardPin: String,
    @Expose
    @SerializedName("ids")
    val ids: List<AptosGiftCardRequestId>,
    @Expose
    @SerializedName("skus")
    val skus: List<AptosGiftCardRequestSku>,
    @Expose
    @SerializedName("rfor")
    val rfor: String = "check_and_create_gift_card",
)
