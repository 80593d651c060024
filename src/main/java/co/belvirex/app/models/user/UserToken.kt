/*
 * Holds a token and its expiration text as read by Gson, and parses that text into a Date each
 * time expiration is read.
 */
package co.belvirex.app.models.user

import co.belvirex.app.utils.extensions.asDate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class UserToken(
    @Expose
    @SerializedName("token")
    val token: String,

    @Expose
    @SerializedName("expiration_string")
    val expirationString: String
) {
    /**
     * When asDate gives null, this falls back to the moment of reading.
     */
    val expiration: Date
        get() = expirationString.asDate() ?: Date()
}
