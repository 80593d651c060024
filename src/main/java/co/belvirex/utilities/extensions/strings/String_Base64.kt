package co.belvirex.utilities.extensions.strings

import android.util.Base64
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * Encodes a String to a Base64 String
 *
 * @param flags can be one of Base64.DEFAULT, Base64.URL_SAFE, Base64.NO_WRAP
 * @return the Base 64 encoded string
 */
fun String.asBase64(flags: Int = Base64.DEFAULT): String =
    Base64.encodeToString(toByteArray(Charset.defaultCharset()), flags).removeSuffix("\n")

/**
 * decode a String from Base64
 *
 * @return the decoded plain text
 */
val String.fromBase64: String
    get() = String(Base64.decode(this, Base64.DEFAULT), StandardCharsets.UTF_8)
