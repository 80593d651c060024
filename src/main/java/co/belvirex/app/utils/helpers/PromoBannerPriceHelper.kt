package co.belvirex.app.utils.helpers

import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.enums.PromoBannerDiscountType
import java.math.BigDecimal
import java.math.RoundingMode

object PromoBannerPriceHelper {

    /**
     * Price of an item once the discount of its promo banner is applied,
     * or null when there is no price, no banner or no discount to apply
     */
    fun getPromoBannerPrice(price: BigDecimal?, config: PromoBannerConfig?): BigDecimal? {
        if (price == null || config == null) return null
        val amount = config.discountAmount?.let { BigDecimal.valueOf(it) } ?: return null
        val promoBannerPrice = when (config.discountType) {
            PromoBannerDiscountType.PERCENTAGE_DISCOUNT ->
                price.multiply(BigDecimal.ONE - amount.divide(BigDecimal(100)))
            PromoBannerDiscountType.MONEY_DISCOUNT,
            PromoBannerDiscountType.EVEN_DISTRIBUTION_MONEY_DISCOUNT -> price - amount
            PromoBannerDiscountType.PRICE_DISCOUNT -> amount
            null -> return null
        }
        return promoBannerPrice.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
    }
}
