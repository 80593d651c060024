package co.belvirex.app.utils.extensions

/**
 * An empty list gives "(  )", with two spaces.
 */
fun <T> List<T>.joinToLogString() =
    "( ${this.joinToString(separator = ", ") { "$it" }} )"

/**
 * Quotes each item and escapes inner quotes: ["a", "b\"c"] gives ( "a", "b\"c" ).
 */
fun List<String>.joinStringToLogString() =
    "( ${this.joinToString(separator = ", ") { "\"${it.replace("\"", "\\\"")}\"" }} )"

/**
 * Returns null instead of -1 when nothing matches.
 */
fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean) =
    indexOfFirst(predicate).takeUnless { it == -1 }

/**
 * Returns whether the iterable contains any element satisfying the
 * condition [predicate]
 */
inline fun <T : Any> Iterable<T>.containsElement(predicate: (T) -> Boolean): Boolean {
    // Stops at the first match.
    for (element in this) if (predicate(element)) {
        return true
    }
    return false
}

/**
 * Returns whether a list contains any of the given values
 */
fun <T : Any> Iterable<T>.containsAny(vararg values: T) =
    containsAny(values.toList())

/**
 * Returns whether a list contains any of the given values
 */
fun <T : Any> Iterable<T>.containsAny(values: Iterable<T>) =
    values.intersect(this).isNotEmpty()
