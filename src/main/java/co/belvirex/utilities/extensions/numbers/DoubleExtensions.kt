package co.belvirex.utilities.extensions.numbers

/**
 * Returns the given Double instance or a zero Double object if the given instance is null
 *
 * @return a zero Double object if the given instance is null
 */
fun Double?.orZero(): Double = this ?: 0.0
