/*
 * Checks whether a value equals any of the given values using ==.
 */
package co.belvirex.app.utils.extensions

fun <T> T.equalsToAny(vararg values: T) =
    values.any { it == this }

@JvmName("equalsToAnyOf")
infix fun <T> T.equalsToAny(values: Array<out T>): Boolean =
    values.any { it == this }
