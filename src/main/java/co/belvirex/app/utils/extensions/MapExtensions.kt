/*
 * Reads typed values from a string-keyed map, either by Gson-parsing a stored JSON string or by a
 * checked cast.
 */
package co.belvirex.app.utils.extensions

import com.google.gson.Gson

inline fun <reified T> Map<String, *>.parseValue(name: String): T? {
    return (this[name] as? String)?.let {
        Gson().fromJson(it, T::class.java)
    }
}

inline fun <reified T> Map<String, *>.parse(name: String): T? {
    return this[name] as? T
}
