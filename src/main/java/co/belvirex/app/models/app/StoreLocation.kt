/*
 * Holds one store's address, coordinates, phone, pickup flags and inventory data, and derives a
 * map position, an Android Location, display strings and a checkout address from them. The
 * position and location are computed once at construction. The string properties and the checkout
 * address are rebuilt on each read.
 */
package co.belvirex.app.models.app

import android.location.Location
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryIndicator
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.repositories.user.UserRepository
import com.google.android.gms.maps.model.LatLng

data class StoreLocation(val storeId: String? = null,
                         val name: String? = null,
                         val line1: String? = null,
                         val line2: String? = null,
                         val city: String? = null,
                         val stateCode: String? = null,
                         val countryCode: String? = null,
                         val zip: String? = null,
                         val latitude: Double? = null,
                         val longitude: Double? = null,
                         val phoneNumber: String? = null,
                         val supportInStorePickup: Boolean? = false,
                         val temporarilyClosed: Boolean? = false,
                         val storeHandle : String? = null,
                         val pickupAvailability: BelvirexInventoryAvailability? = null,
                         val inventoryIndicator: BelvirexInventoryIndicator? = null) {

    /**
     * Both coordinates go to safeLet, whose block gets them as non-null Doubles, so a LatLng
     * exists only when that block runs.
     */
    val position: LatLng? = safeLet(latitude, longitude) {
        latitude, longitude -> LatLng(latitude, longitude)
    }

    /**
     * Longitude is applied only when latitude is also present; any coordinate not set keeps the
     * Location's default.
     */
    val location: Location = Location("").also {
        if (latitude != null) {
            it.latitude = latitude
            if (longitude != null) {
                it.longitude = longitude
            }
        }
    }

    /**
     * Missing parts become empty but separators stay, so a null line2 leaves a line holding just a
     * space.
     */
    val readableAddress: String get() = "${line1.orEmpty()} \n${line2.orEmpty()} \n${city.orEmpty()}, ${stateCode.orEmpty()} ${zip.orEmpty()}"
    // Empty when there is no zip code
    val cityStateZip: String get() = if (zip.isNullOrBlank()) "" else "${if (city.isNullOrBlank()) "" else "$city, "}${if (stateCode.isNullOrBlank()) "" else "$stateCode "}$zip"
    /**
     * stateCode fills both state and stateCode. Phone falls back to the signed-in user's phone,
     * then to blank.
     */
    val asCheckoutAddress: CheckoutAddress get() = CheckoutAddress(
            street = line1 ?: "",
            unit = line2 ?: "",
            city = city ?: "",
            state = stateCode ?: "",
            stateCode = stateCode ?: "",
            countryCode = countryCode ?: "",
            zipcode = zip ?: "",
            phone = phoneNumber ?: UserRepository.user?.phone ?: ""
    )
}
