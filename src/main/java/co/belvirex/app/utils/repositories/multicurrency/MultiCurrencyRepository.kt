/*
 * Derives currency facts from the shop's configured currency code, and falls back to USD when the
 * payment settings or their code are missing. Every member is a getter or function, so each read
 * picks up the current settings.
 */
package co.belvirex.app.utils.repositories.multicurrency

import co.belvirex.app.utils.BelvirexConfiguration
import java.text.NumberFormat
import java.util.Currency

object MultiCurrencyRepository {

    private const val USD_CURRENCY_CODE = "USD"
    private const val DEFAULT_CURRENCY_CODE = USD_CURRENCY_CODE
    private const val ILS_CURRENCY_CODE = "ILS"
    private val arabicCurrencyCodes = setOf("AED", "BHD", "EGP", "JOD", "KWD", "OMR", "QAR", "SAR")

    /**
     * ISO code of the currency prices are shown in: the shop's currency
     */
    val currentSelectedCurrency: String
        get() = BelvirexConfiguration.paymentSettings?.currencyCode?.toString() ?: DEFAULT_CURRENCY_CODE

    val isSelectedCurrencyCodeILS: Boolean
        get() = currentSelectedCurrency == ILS_CURRENCY_CODE

    val isArabicCurrency: Boolean
        get() = currentSelectedCurrency in arabicCurrencyCodes

    fun isSelectedCurrencyCodeUSD(): Boolean = currentSelectedCurrency == USD_CURRENCY_CODE

    val currencySymbol: String
        get() = Currency.getInstance(currentSelectedCurrency).symbol

    /**
     * A new formatter is built on each read. The number style follows the device's default locale;
     * only the currency comes from the shop.
     */
    val currencyFormatter: NumberFormat
        get() = NumberFormat.getCurrencyInstance().apply {
            currency = Currency.getInstance(currentSelectedCurrency)
        }
}
