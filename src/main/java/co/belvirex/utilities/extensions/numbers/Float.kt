package co.belvirex.utilities.extensions.numbers

/**
 * Returns the given Float instance or a zero Float object if the given instance is null
 *
 * @return a zero Float object if the given instance is null
 */
fun Float?.orZero(): Float = this ?: 0.0f
