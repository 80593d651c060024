package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// system integration instant search fields
class InstantSearchIntegrationFields (
    @Expose @SerializedName("storeId")
    var storeId: String? = null
): BaseIntegrationFields()
