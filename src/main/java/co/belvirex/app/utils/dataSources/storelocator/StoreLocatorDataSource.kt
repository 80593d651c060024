package co.belvirex.app.utils.dataSources.storelocator

import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.storeLocator.StorePickupIndicator
import java.util.Locale

interface StoreLocatorDataSource {

    suspend fun allStores(): List<StoreLocation>

    /**
     * The stores where the cart can be picked up, with their pickup availability
     */
    suspend fun getPickupAvailability(): List<StoreLocation>

    fun isStorePickupEnabled(): Boolean

    val showStoreHours: Boolean

    val defaultCountry: String?

    val defaultLocale: Locale?

    val markerResName: String?

    fun storeHoursUrl(store: StoreLocation): String?

    /**
     * How a store chosen for pickup is marked on the cart lines
     */
    val storePickupIndicator: StorePickupIndicator?
}
