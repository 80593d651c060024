/*
 * Customer fields for Klaviyo requests: the escaped dollar sign makes the JSON key a literal
 * $email, and both fields default to null.
 */
package co.belvirex.app.models.klaviyo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomerProperties (
    @Expose
    @SerializedName("\$email")
    val email: String? = null,
    @Expose
    @SerializedName("Mobile Timezone")
    val timezone: String? = null,
)
