/*
 * Holds one store's locator settings as Gson reads them, with every field nullable, and turns them
 * into a StoreLocation, the app's own store model.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.app.StoreLocatorConfigAddress
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StoreLocatorConfig(
    @SerializedName("support_in_store_pickup")
    @Expose
    val supportInStorePickup: Boolean? = null,
    @SerializedName("phone")
    @Expose
    val phoneNumber: String? = null,
    @SerializedName("temporarily_closed")
    @Expose
    val temporarilyClosed: Boolean? = null,
    @SerializedName("store_handle")
    @Expose
    val storeHandle: String? = null,
    @SerializedName("store_code")
    @Expose
    val storeCode: String? = null,
    @SerializedName("address")
    @Expose
    val address: StoreLocatorConfigAddress? = null
) {
    fun toStoreLocation(): StoreLocation? {
        // Returns null whenever no address is present, even if the code, phone or flags are set.
        // Otherwise the address fields come from the nested object and the rest come from this
        // config, with storeCode becoming storeId.
        return address?.let {
            StoreLocation(
                storeId = storeCode,
                name = it.name,
                line1 = it.line1,
                line2 = it.line2,
                city = it.city,
                stateCode = it.stateCode,
                countryCode = it.countryCode,
                zip = it.zip,
                latitude = it.latitude,
                longitude = it.longitude,
                phoneNumber = phoneNumber,
                supportInStorePickup = supportInStorePickup,
                temporarilyClosed = temporarilyClosed,
                storeHandle = storeHandle
            )
        }
    }
}
