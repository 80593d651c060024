/*
 * Computes an MD5 digest of a string and renders it as lowercase hex, returning null if the MD5
 * algorithm is unavailable.
 */
package co.belvirex.app.utils.helpers

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Helper {
    fun getMD5HashString(input: String): String? {
        try {
            // Create MD5 Hash
            val messageDigest = getMD5Hash(input)
            return messageDigest?.let {
                val digestInHex = getHexString(messageDigest)
                digestInHex.toString()
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getMD5Hash(input: String): ByteArray? {
        val digester = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray encodes as UTF-8 by default, so the hash depends on that encoding.
        digester.update(input.toByteArray())
        return digester.digest()
    }

    private fun getHexString(messageDigest: ByteArray): StringBuilder {
        // Convert byte array into hex format
        val stringHexBuilder = StringBuilder()
        for (digestByte in messageDigest) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, which gives "ff"
            // instead of a sign-extended value.
            var hex = Integer.toHexString(0xFF and digestByte.toInt())
            // Pads single digits, for example 0xa to "0a", so a 16-byte digest always gives 32
            // characters.
            while (hex.length < 2) hex = "0$hex"
            stringHexBuilder.append(hex)
        }
        return stringHexBuilder
    }
}
