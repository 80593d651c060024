/*
 * Response holding store locator configurations that Gson reads from the JSON locations array.
 */
package co.belvirex.app.models.storeLocator.responses

import co.belvirex.app.models.settings.StoreLocatorConfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexStoreLocationsResponse(
    @Expose
    @SerializedName("locations")
    val locations: List<StoreLocatorConfig>
)
