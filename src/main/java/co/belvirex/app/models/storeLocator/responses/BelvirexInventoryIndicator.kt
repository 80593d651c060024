/*
 * Indicator read by Gson from an inventory response; both fields default to null, so missing JSON
 * keys leave them null.
 */
package co.belvirex.app.models.storeLocator.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexInventoryIndicator(
    @Expose
    @SerializedName("type")
    val type: BelvirexInventoryIndicatorType? = null,
    @Expose
    @SerializedName("value")
    val value: String? = null
)
