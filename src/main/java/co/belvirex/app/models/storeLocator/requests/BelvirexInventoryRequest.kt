/*
 * Request body for an inventory search that Gson serializes: the app id, a search radius, a zip
 * code, and the cart items whose SKUs and quantities the search covers.
 */
package co.belvirex.app.models.storeLocator.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexInventoryRequest(
    @Expose
    @SerializedName("appId")
    val appId: String,
    @Expose
    @SerializedName("searchRadius")
    val searchRadius: Int,
    @Expose
    @SerializedName("searchZipCode")
    val searchZipCode: String,
    @Expose
    @SerializedName("searchSkus")
    val searchSkus: List<BelvirexInventoryCartItem>
)
