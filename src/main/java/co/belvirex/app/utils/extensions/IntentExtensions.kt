package co.belvirex.app.utils.extensions

import android.content.Intent
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Puts [value] as a serializable extra, or runs [onFailure] when it can't be serialized
 */
fun Intent.safePutSerializable(key: String, value: Serializable?, onFailure: () -> Unit) {
    try {
        ObjectOutputStream(ByteArrayOutputStream()).use { it.writeObject(value) }
        putExtra(key, value)
    } catch (e: IOException) {
        onFailure()
    }
}
