/*
 * Adds scale-insensitive comparisons and currency formatting to BigDecimal; formatting reads the
 * payment settings and selected currency from shared objects.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import java.math.BigDecimal

/**
 * compareTo ignores scale, so 0.00 counts as zero where equals would not.
 */
fun BigDecimal.isZero(): Boolean = compareTo(BigDecimal.ZERO) == 0

fun BigDecimal.isGreaterThan(value: BigDecimal): Boolean = compareTo(value) == 1

fun BigDecimal.isLessThanOrEqualTo(value: BigDecimal): Boolean {
    return compareTo(value).let {
        it == -1 || it == 0
    }
}

/**
 * Formats a [BigDecimal] as a price in the selected currency, or null if there are no payment settings.
 */
fun BigDecimal.asCurrency(): String? {

    // ILS and Arabic currencies get a prefix and two decimals rounded half up (3.456 becomes
    // 3.46); other currencies use the shared formatter.
    return BelvirexConfiguration.paymentSettings?.let {
        when {
            MultiCurrencyRepository.isSelectedCurrencyCodeILS -> {
                "${MultiCurrencyRepository.currencySymbol} ${setScale(2, BigDecimal.ROUND_HALF_UP)}"
            }
            MultiCurrencyRepository.isArabicCurrency -> {
                "${MultiCurrencyRepository.currentSelectedCurrency} ${setScale(2, BigDecimal.ROUND_HALF_UP)}"
            }
            else -> MultiCurrencyRepository.currencyFormatter.format(this)
        }
    }
}
