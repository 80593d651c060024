/*
 * Holds the shared JSON shape of a settings integration (key, enabled flag, name and a free-form
 * fields element), which Gson maps by the annotated names, and reads that fields element either as
 * single string values or as typed field objects.
 */
package co.belvirex.app.models.settings.integrations

import co.belvirex.app.models.settings.BaseIntegrationFields
import co.belvirex.app.models.settings.InstantSearchIntegrationFields
import co.belvirex.app.models.settings.TrustSpotIntegrationFields
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class Integration {
    @Expose
    @SerializedName(value = "key")
    var key: String? = null

    @Expose
    @SerializedName("enabled")
    var enabled: Boolean = false

    @Expose
    @SerializedName("name")
    var name: String = "no_name"

    @Deprecated(message = "New integrations should not use the fields key")
    @Expose
    @SerializedName(value = "fields")
    var fields: JsonElement? = null

    /**
     * Gives null unless fields is an object whose entry is a primitive, so numbers and booleans
     * come back as text (5 becomes "5"), while nested objects and JSON null give null.
     */
    fun getFieldAsString(fieldKey: String): String? {
        return (fields as? JsonObject)?.get(fieldKey)?.let { (it as? JsonPrimitive)?.asString }
    }

    /**
     * Each read builds a new Gson and parses fields again, and any parse exception turns into null
     * instead of reaching the caller.
     */
    fun getBaseIntegrationFields(): BaseIntegrationFields? = try {
        Gson().fromJson<BaseIntegrationFields>(fields, BaseIntegrationFields::class.java)
    } catch (e: Exception) {
        null
    }

    val trustSpotFields: TrustSpotIntegrationFields?
        get() = try {
            Gson().fromJson<TrustSpotIntegrationFields>(fields, TrustSpotIntegrationFields::class.java)
        } catch (e: Exception) {
            null
        }

    /**
     * Protected, so only subclasses can fall back on it.
     */
    protected val instantSearchFields: InstantSearchIntegrationFields?
        get() = try {
            Gson().fromJson<InstantSearchIntegrationFields>(fields, InstantSearchIntegrationFields::class.java)
        } catch (e: Exception) {
            null
        }
}
