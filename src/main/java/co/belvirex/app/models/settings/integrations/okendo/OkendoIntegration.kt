/*
 * Adds a subscriber identifier, read from the subscriber-id JSON name, to the shared integration
 * fields.
 */
package co.belvirex.app.models.settings.integrations.okendo

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OkendoIntegration(
    @Expose
    @SerializedName("subscriber-id")
    val subscriberId: String? = null
) : Integration()
