/*
 * Inventory result for a single store, read by Gson: a store code, pickup flags and an optional
 * indicator, each null when absent from the JSON.
 */
package co.belvirex.app.models.storeLocator.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexInventoryLocation(
    @Expose
    @SerializedName("storeCode")
    val storeCode: String? = null,
    @Expose
    @SerializedName("inStorePickupAvailable")
    val inStorePickupAvailable: Boolean? = null,
    @Expose
    @SerializedName("pickupAvailability")
    val pickupAvailability: BelvirexInventoryAvailability? = null,
    @Expose
    @SerializedName("indicator")
    val indicator: BelvirexInventoryIndicator? = null
){
    /**
     * True only when an availability is present and is not UNAVAILABLE; a null availability counts
     * as no pickup, whatever inStorePickupAvailable says.
     */
    val hasPickupAvailability get() = pickupAvailability != null && pickupAvailability != BelvirexInventoryAvailability.UNAVAILABLE
}
