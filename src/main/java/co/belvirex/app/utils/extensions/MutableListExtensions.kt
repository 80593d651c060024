/*
 * Adds list helpers that insert at the front and remove from the end or by index without throwing.
 */
package co.belvirex.app.utils.extensions

fun <E> MutableList<E>.addAsFirst(value: E) {
    add(0, value)
}

fun <E> MutableList<E>.removeLast() {
    if (size > 0) {
        removeAt(size - 1)
    }
}

fun <T> MutableList<T>.removeAtOrNull(position: Int): T? {
    return try {
        // Any failure here, such as a negative index or one at or past size, yields null and
        // leaves the list unchanged.
        removeAt(position)
    } catch (e: Exception) {
        // invalid index
        null
    }
}
