/*
 * Extends the shared integration with description, banner URL and share message fields for loyalty
 * programs, and leaves each subclass to say where its rewards information lives.
 */
package co.belvirex.app.models.settings.integrations.loyalty

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class BaseLoyaltyIntegration: Integration() {
    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("customer-banner-url")
    var customerBannerUrl: String? = null

    @Expose
    @SerializedName("share-message")
    var shareMessage: String? = null

    /**
     * Nullable, so a subclass may report no such address.
     */
    abstract val rewardsInfoUrl: String?
}
