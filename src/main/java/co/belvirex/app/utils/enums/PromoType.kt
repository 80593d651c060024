/*
 * Promotion types that Gson maps from their SerializedName strings, each repeated in rawValue.
 * NONE has no annotation, so Gson matches it only by the constant name "NONE". Its empty rawValue
 * equals the constructor default.
 */
package co.belvirex.app.utils.enums

import com.google.gson.annotations.SerializedName

enum class PromoType(val rawValue: String = "") {

    @SerializedName("Bundle")
    BUNDLE("Bundle"),

    @SerializedName("B2ga")
    B2GA("B2ga"),

    @SerializedName("BuyXGetAll")
    BUY_X_GET_ALL("BuyXGetAll"),

    @SerializedName("Bxgy")
    BXGY("Bxgy"),

    @SerializedName("CartDiscount")
    CART_DISCOUNT("CartDiscount"),

    @SerializedName("DiscountItems")
    DISCOUNT_ITEMS("DiscountItems"),

    @SerializedName("QuantityTier")
    QUANTITY_TIER("QuantityTier"),

    @SerializedName("SubtotalTier")
    SUBTOTAL_TIER("SubtotalTier"),

    NONE("")
}
