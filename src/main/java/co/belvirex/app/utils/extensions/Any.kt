/*
 * Equality is checked with ==, so a null receiver or an empty argument list returns false.
 */
package co.belvirex.app.utils.extensions

fun Any?.equalsToAny(vararg values: String) = values.any { it == this }
