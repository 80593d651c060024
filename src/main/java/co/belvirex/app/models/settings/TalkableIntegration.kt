/*
 * Carries the Talkable integration settings as an Integration subtype, with Gson mapping each
 * hyphenated JSON key from the nested Schema constants onto a mutable, nullable property.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TalkableIntegration(
    @SerializedName(Schema.CUSTOM_IMAGE)
    @Expose
    var customImage: String? = null,

    @SerializedName(Schema.ONBOARDING_TEXT)
    @Expose
    var onboardingText: String? = null,

    @SerializedName(Schema.SHARE_MESSAGE)
    @Expose
    var shareMessage: String? = null,

    @SerializedName(Schema.SHARE_INTENT)
    @Expose
    var shareIntent: String? = null,

    @SerializedName(Schema.AUTO_PRESENT)
    @Expose
    var autoPresent: Boolean? = null,
) : Integration() {
    /**
     * Keeps the JSON key strings in one place so the annotations share them. Changing a value here
     * changes which JSON field Gson expects.
     */
    object Schema {
        const val CUSTOM_IMAGE = "custom-image"
        const val ONBOARDING_TEXT = "onboarding-text"
        const val SHARE_MESSAGE = "share-message"
        const val SHARE_INTENT = "share-intent"
        const val AUTO_PRESENT = "auto-present"
    }
}
