/*
 * Gson model of a gift card lookup reply, with every field nullable so that missing JSON keys stay
 * null.
 */
package co.belvirex.app.models.giftcard.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AptosGiftCardResponse(
    @Expose
    @SerializedName("isSuccess")
    val isSuccess: Int?,
    @Expose
    @SerializedName("gCardNumber")
    val giftCardNumber: String?,
    @Expose
    @SerializedName("gCardBalance")
    val giftCardBalance: Double?,
    @Expose
    @SerializedName("gCardEligibleShopifyCollectionId")
    val giftCardEligibleShopifyCollectionId: String?,
    @Expose
    @SerializedName("ineligibleItemFail")
    val ineligibleItemFail: Int?,
) {
    /**
     * This is true only when isSuccess is exactly 1, so a null or 0 flag both read as false.
     */
    val successful: Boolean
        get() = isSuccess == 1
}
