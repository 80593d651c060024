package co.belvirex.utilities.extensions.numbers

import java.math.BigDecimal

/**
 * Returns the given BigDecimal instance or a zero BigDecimal object if the given instance is null
 *
 * @return a zero BigDecimal object if the given instance is null
 */
fun BigDecimal?.orZero(): BigDecimal = this ?: BigDecimal.ZERO
