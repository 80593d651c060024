/*
 * Holds the partner ID and merchant endpoint for one integration, read from JSON keys "pid" and
 * "endpoint"; either may be null.
 */
package co.belvirex.app.models.wishlist.swym

import co.belvirex.app.models.settings.integrations.Integration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SwymIntegration(
    @Expose @SerializedName("pid")
    val partnerId: String?,
    @Expose
    @SerializedName("endpoint")
    val merchantEndpoint: String?
): Integration()
