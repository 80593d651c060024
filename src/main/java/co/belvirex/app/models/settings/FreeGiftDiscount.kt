/*
 * Carries nullable free-gift settings parsed by Gson; freeGiftRemovedCopy is read from the JSON
 * key discountCodeRemovedCopy.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FreeGiftDiscount(
    @Expose
    @SerializedName("freeGiftProductID")
    val freeProductRawID: String?,

    @Expose
    @SerializedName("discountCode")
    val discountCode: String?,

    @Expose
    @SerializedName("discountCodeRemovedCopy")
    val freeGiftRemovedCopy: String?
)
