/*
 * Pairs a current and an original price, with an optional promo banner config, and derives
 * discount state, price color and currency text.
 */
package co.belvirex.app.utils.pokos

import co.belvirex.app.R
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.isGreaterThan
import co.belvirex.utilities.extensions.numbers.orZero
import java.math.BigDecimal

data class ItemPrice(
    val currentPrice: BigDecimal,
    val originalPrice: BigDecimal,
    val promoBannerConfig: PromoBannerConfig? = null
) {
    /**
     * True only when the original price exceeds the current one: 20 against 15 is true, 15 against
     * 15 is false.
     */
    fun hasDiscount(): Boolean {
        return originalPrice.orZero().isGreaterThan(currentPrice)
    }

    fun getPriceColor() = if (hasDiscount()) R.color.price_red else R.color.greyish_brown

    /**
     * A null formatting result becomes an empty string here, while originalPriceAsCurrency passes
     * null through.
     */
    fun currentPriceAsCurrency() = currentPrice.asCurrency() ?: ""

    fun originalPriceAsCurrency() = originalPrice.asCurrency()
}
