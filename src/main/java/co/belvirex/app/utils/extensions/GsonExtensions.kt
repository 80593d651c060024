/*
 * Decodes JSON into a reified type and returns null instead of throwing when parsing fails.
 */
package co.belvirex.app.utils.extensions

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJsonOrNullWithTypeToken(json: String): T? {
    return try {
        val typeToken = object : TypeToken<T>() {}.type
        return this.fromJson<T>(json, typeToken)
    } catch (ex: Exception) {
        null
    }
}

inline fun <reified T> Gson.fromJsonOrNull(json: String) = try {
    fromJson(json, T::class.java)
} catch (e: Exception) {
    null
}

inline fun <reified T> Gson.fromJsonOrNull(json: JsonObject) = try {
    fromJson(json, T::class.java)
} catch (e: Exception) {
    null
}
