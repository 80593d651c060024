/*
 * Gson model of a Sailthru integration's settings that extends the shared Integration type. Every
 * property is nullable, so a key missing from the JSON leaves that property null.
 */
package co.belvirex.app.models.sailthru

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SailthruIntegration(

    @field:Expose
    @field:SerializedName(Schema.DOMAIN)
    val domain: String?,

    @field:Expose
    @field:SerializedName(Schema.SCHEME)
    val scheme: String?,

    @field:Expose
    @field:SerializedName(Schema.API_KEY)
    val apiKey: String?,

    @field:Expose
    @field:SerializedName(Schema.SECRET_KEY)
    val secretKey: String?,

    @field:Expose
    @field:SerializedName(Schema.LISTS)
    val lists: List<String>?

) : Integration() {

    /**
     * Schema holds the JSON key names, so the annotations above and any other lookups share one
     * spelling of each key.
     */
    object Schema {
        const val DOMAIN = "domain"
        const val SCHEME = "scheme"
        const val API_KEY = "api_key"
        const val SECRET_KEY = "secret_key"
        const val LISTS = "lists"
    }
}
