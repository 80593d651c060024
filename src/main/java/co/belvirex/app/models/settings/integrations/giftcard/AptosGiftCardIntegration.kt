/*
 * Adds a gift card processing endpoint, read from the giftcardProcessingEndpoint JSON name, to the
 * shared integration fields.
 */
package co.belvirex.app.models.settings.integrations.giftcard

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AptosGiftCardIntegration(
    @Expose
    @SerializedName("giftcardProcessingEndpoint")
    val endpoint: String? = null
) : Integration()
