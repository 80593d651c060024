/*
 * Reads a whole stream as text and always closes it, returning whatever was read if an IOException
 * occurs.
 */
package co.belvirex.app.utils.extensions

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

fun InputStream.toJSONString(): String {
    // Uses the platform default charset.
    val reader = BufferedReader(InputStreamReader(this))
    val sb = StringBuilder()
    try {
        var line = reader.readLine()
        while (line != null) {
            // Every line, including the last one, gets a trailing newline.
            sb.append("$line\n")
            line = reader.readLine()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            this.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return sb.toString()
}
