/*
 * asHashMap converts any object to a string-keyed map through a Gson JSON round trip. It returns
 * null when parsing fails.
 */
package co.belvirex.app.utils.extensions

import com.google.gson.Gson
import java.util.HashMap

fun Any?.asHashMap(): HashMap<String, Any>? {
    val gson = Gson()
    val json = gson.toJson(this)
    return try {
        // Gson reads untyped numbers as Double, so a field holding 3 comes back as 3.0.
        gson.fromJson(json, HashMap<String, Any>().javaClass)
    } catch (e: Exception) {
        null
    }
}

fun Any?.isNotNull(): Boolean {
    return this != null
}
