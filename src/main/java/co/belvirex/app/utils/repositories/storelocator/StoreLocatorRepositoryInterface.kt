/*
 * Defines the store-locator contract: the selected and favourite stores, each exposed both as a
 * property and as read-only LiveData, plus data-source queries and update operations. Several of
 * these operations are suspending.
 */
package co.belvirex.app.utils.repositories.storelocator

import androidx.lifecycle.LiveData
import co.belvirex.app.models.app.StoreLocation
import java.util.Locale

interface StoreLocatorRepositoryInterface {
    var selectedStore: StoreLocation?
    val selectedStoreLiveData: LiveData<StoreLocation?>
    /**
     * Typed as LiveData so callers can observe but not post; the implementation backs it with
     * MutableLiveData.
     */
    val favoriteStoreLiveData: LiveData<StoreLocation?>

    fun init()

    val hasSelectedStore: Boolean
    val hasFavoriteStore: Boolean

    var favoritedStore: StoreLocation?

    suspend fun allStores(): List<StoreLocation>

    suspend fun getPickupAvailability(): List<StoreLocation>

    fun isStorePickupEnabled(): Boolean

    val showStoreHours: Boolean

    val defaultCountry: String?

    val defaultLocale: Locale?

    val markerResId: Int

    fun storeHoursUrl(store: StoreLocation): String?

    suspend fun updateSelectedStore(store: StoreLocation?)

    fun updateFavoriteStore(store: StoreLocation?)

    suspend fun updateCartItems(store: StoreLocation?)
}
