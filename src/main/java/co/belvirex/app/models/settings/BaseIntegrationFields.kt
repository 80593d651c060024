package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// fields shared by the system integrations
open class BaseIntegrationFields(
    @Expose @SerializedName("domain")
    var domain: String? = null
)
