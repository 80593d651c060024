/*
 * Gson model pairing a discount amount with its kind; both start null, so missing JSON keys leave
 * them null.
 */
package co.belvirex.app.models.promobanner

import co.belvirex.app.utils.enums.PromoBannerDiscountType

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PromoBannerDiscount(
    @Expose
    @SerializedName("discount")
    var discount: Double?  = null,
    @Expose
    @SerializedName("discountType")
    var discountType : PromoBannerDiscountType? = null
)
