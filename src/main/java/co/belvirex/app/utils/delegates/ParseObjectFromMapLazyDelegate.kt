package co.belvirex.app.utils.delegates

import co.belvirex.app.utils.extensions.getJsonFromHashMap
import com.google.gson.Gson
import com.parse.ParseObject
import kotlin.reflect.KProperty

/**
 * Reads the map field [key] of a [ParseObject] as a [T] the first time the property is read
 */
class ParseObjectFromMapLazyDelegate<T>(private val key: String, private val type: Class<T>) {

    private var isRead = false
    private var value: T? = null

    operator fun getValue(thisRef: ParseObject, property: KProperty<*>): T? {
        if (!isRead) {
            value = thisRef.getJsonFromHashMap(key)?.let {
                try {
                    Gson().fromJson(it, type)
                } catch (e: Exception) {
                    null
                }
            }
            isRead = true
        }
        return value
    }
}

inline fun <reified T> ParseObjectFromMapLazyDelegate(key: String) = ParseObjectFromMapLazyDelegate(key, T::class.java)
