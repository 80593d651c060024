package co.belvirex.app.utils.extensions

import java.util.ArrayList

/**
 * Removes and returns the first element, or null if it can't be removed (e.g. the list is empty).
 */
fun <T> ArrayList<T>.removeFirstOrNull(): T? {
    // A stored null element gives the same result as an empty list.
    return try {
        removeAt(0)
    } catch (e: Exception) {
        null
    }
}
