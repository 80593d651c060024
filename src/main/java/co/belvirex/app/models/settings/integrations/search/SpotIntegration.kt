/*
 * Adds an endpoint and a store domain, read from the endpoint and shopifyDomain JSON names, to the
 * shared integration fields.
 */
package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpotIntegration(
    @Expose
    @SerializedName("endpoint")
    val endpoint: String?,
    @Expose
    @SerializedName("shopifyDomain")
    val domain: String?
) : Integration()
