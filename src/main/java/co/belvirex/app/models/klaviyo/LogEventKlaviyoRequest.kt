/*
 * Gson body for logging a Klaviyo event, holding a token, an event name, CustomerProperties and a
 * string-to-string map, all nullable and null by default so callers set only what they need.
 */
package co.belvirex.app.models.klaviyo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LogEventKlaviyoRequest (
    @Expose
    @SerializedName("token")
    val token: String? = null,
    @Expose
    @SerializedName("event")
    val event: String? = null,
    @Expose
    @SerializedName("customer_properties")
    val customerProperties: CustomerProperties? = null,
    @Expose
    @SerializedName("properties")
    val properties: Map<String, String>? = null
)
