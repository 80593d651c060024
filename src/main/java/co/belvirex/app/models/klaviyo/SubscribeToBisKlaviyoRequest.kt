/*
 * Gson body for the Bis subscription request, where all four fields are non-null and required and
 * key is sent under the JSON name a.
 */
package co.belvirex.app.models.klaviyo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscribeToBisKlaviyoRequest (
    @Expose
    @SerializedName("a")
    val key: String,
    @Expose
    @SerializedName("email")
    val email: String,
    @Expose
    @SerializedName("variant")
    val variantId: String,
    @Expose
    @SerializedName("platform")
    val platform: String,
)
