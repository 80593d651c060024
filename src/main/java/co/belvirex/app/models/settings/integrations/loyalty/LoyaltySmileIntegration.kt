/*
 * Loyalty integration whose rewards info URL is read from the "rewards-info-url" JSON key.
 */
package co.belvirex.app.models.settings.integrations.loyalty

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoyaltySmileIntegration : BaseLoyaltyIntegration() {
    @Expose
    @SerializedName("rewards-info-url")
    override val rewardsInfoUrl: String? = null
}
