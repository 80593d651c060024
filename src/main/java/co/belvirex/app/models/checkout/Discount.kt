/*
 * Models a discount applied at checkout as one of three kinds, each sharing a code, a BigDecimal
 * value and an applicability flag under Gson names. Only DiscountCodeApplication takes the flag;
 * the other two leave it null. The remaining fields are mutable and are set after construction.
 */
package co.belvirex.app.models.checkout

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

sealed class Discount(
    @SerializedName("code") var code: String?,
    @SerializedName("value") val value: BigDecimal?,
    @SerializedName("applicable") var applicable: Boolean? = null
) {
    class DiscountCodeApplication(code: String?, value: BigDecimal?, applicable: Boolean?): Discount(code, value, applicable)
    class ManualDiscountApplication(code: String?, value: BigDecimal?): Discount(code, value)
    class ScriptDiscountApplication(code: String?, value: BigDecimal?): Discount(code, value)

    @SerializedName("non_applicable_reason") var nonApplicableReason: String? = null
    @SerializedName("amount") var amount: String? = null
    @SerializedName("value_type") var valueType: String? = null
    @SerializedName("applied_discount") var appliedDiscount: HashMap<String, Any>? = null
}
