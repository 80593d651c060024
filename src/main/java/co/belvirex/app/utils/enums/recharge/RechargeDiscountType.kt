/*
 * Discount kinds, read by Gson from "percentage" and "fixed_amount" through SerializedName.
 */
package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

enum class RechargeDiscountType {
    @SerializedName("percentage")
    PERCENTAGE,

    @SerializedName("fixed_amount")
    FIXED_AMOUNT
}
