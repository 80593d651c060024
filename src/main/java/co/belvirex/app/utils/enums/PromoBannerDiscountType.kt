/*
 * Promo banner discount kinds, which Gson reads and writes by their SerializedName strings;
 * rawValue holds the same string for use outside Gson.
 */
package co.belvirex.app.utils.enums

import com.google.gson.annotations.SerializedName

enum class PromoBannerDiscountType(val rawValue: String) {

    @SerializedName("PriceDiscount")
    PRICE_DISCOUNT("PriceDiscount"),

    @SerializedName("PercentageDiscount")
    PERCENTAGE_DISCOUNT("PercentageDiscount"),

    @SerializedName("MoneyDiscount")
    MONEY_DISCOUNT("MoneyDiscount"),

    @SerializedName("EvenDistributionMoneyDiscount")
    EVEN_DISTRIBUTION_MONEY_DISCOUNT("EvenDistributionMoneyDiscount")
}
