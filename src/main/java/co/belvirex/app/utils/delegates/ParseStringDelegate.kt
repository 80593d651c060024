/*
 * Lets a ParseObject subclass expose a nullable String property stored in a Parse field named by
 * propertyName, or by the Kotlin property's own name when none is given.
 */
package co.belvirex.app.utils.delegates

import com.parse.ParseObject
import kotlin.reflect.KProperty

class ParseStringDelegate(private val propertyName: String? = null) {

    operator fun getValue(thisRef: ParseObject, property: KProperty<*>): String? =
        thisRef.getString(propertyName ?: property.name)

    operator fun setValue(thisRef: ParseObject, property: KProperty<*>, value: String?) {
        return thisRef.put(propertyName ?: property.name, value)
    }
}
