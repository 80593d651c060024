/*
 * Serializes a nested Parse value to JSON with Gson, from either a nested ParseObject's keys or a
 * stored map.
 */
package co.belvirex.app.utils.extensions

import com.google.gson.Gson
import com.parse.ParseObject

fun ParseObject.getJson(key: String): String {
    val obj = get(key) as ParseObject
    val gson = Gson()
    val objectMap = obj.keySet().map { it to obj[it] }.toMap()
    return gson.toJson(objectMap)
}

fun ParseObject.getJsonFromHashMap(key: String): String? {
    // Any failure, such as a missing key or a non-map value, yields null.
    return try {
        Gson().toJson(get(key) as Map<*, *>)
    } catch (e: Exception) {
        null
    }
}
