/*
 * Joins only the non-null, non-blank entries of an array with a separator. An array of all-blank
 * entries gives an empty string.
 */
package co.belvirex.app.utils.extensions

fun String.Companion.joinIfNotNullOrBlank(
    params: Array<String?>,
    separator: String = ", "
): String {
    return params
        .filter { !it.isNullOrBlank() }
        .joinToString(separator)
}
