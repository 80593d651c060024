/*
 * Keeps an amount as text beside its currency code, parsing it to BigDecimal again on every read.
 */
package co.belvirex.app.models.checkout

import co.belvirex.app.utils.extensions.asCurrency
import java.math.BigDecimal

data class Money(
    var amount: String? = null,
    var currencyCode: String? = null,
) {

    /**
     * A non-numeric amount string makes BigDecimal throw NumberFormatException here.
     */
    val amountAsDecimal
        get() = amount?.let { BigDecimal(it) }

    val amountAsCurrency
        get() = amount?.let { BigDecimal(it).asCurrency() }
}
