/*
 * Top-level inventory response; locations defaults to an empty list when the JSON lacks that key.
 */
package co.belvirex.app.models.storeLocator.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexInventoryResponse(
    @Expose
    @SerializedName("locations")
    val locations: List<BelvirexInventoryLocation> = emptyList()
)
