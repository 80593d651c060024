/*
 * Holds the shopper's selected pickup store and the saved favourite store, and passes location
 * queries to a data source that init() picks. The data source stays null until init() runs, and
 * also when the store locator is disabled. A null data source makes each query return an empty
 * list or null, and makes markerResId fall back to ic_map_marker. Setting selectedStore also posts
 * the value to selectedStoreLiveData, and a finished checkout load with no checkout clears it.
 * Choosing a store updates cart line-item attributes and the checkout shipping address before the
 * selection is recorded.
 */
package co.belvirex.app.utils.repositories.storelocator

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryIndicatorType
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.storelocator.StoreLocatorDataSource
import co.belvirex.app.utils.dataSources.storelocator.BelvirexStoreLocatorDataSource
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.utilities.models.FullName
import java.util.Locale

object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    /**
     * Compared with the data source's marker resource name to choose the map marker drawable.
     */
    private const val URBAN_PLANET_MARKER = "UP-Pin"
    var dataSource: StoreLocatorDataSource? = null

    /**
     * postValue delivers to observers on the main thread later. Observers can therefore lag behind
     * the field, and several quick sets may deliver only the last value.
     */
    override var selectedStore: StoreLocation? = null
        set(value) {
            field = value
            selectedStoreLiveData.postValue(value)
        }
    override var selectedStoreLiveData: MutableLiveData<StoreLocation?> = MutableLiveData()

    override val favoriteStoreLiveData = MutableLiveData<StoreLocation?>()

    /**
     * Runs when the object is first accessed and registers an observer that is never removed;
     * observeForever requires the main thread.
     */
    init {
        // A completed checkout load without a checkout clears the selected store
        CheckoutRepository.checkoutLoadingLiveData.observeForever {
            if (it is CheckoutLoadingState.Complete && it.checkout == null) {
                selectedStore = null
            }
        }
    }

    override fun init() {
        dataSource = if (BelvirexStoreLocatorDataSource.isEnabled()) {
            BelvirexStoreLocatorDataSource()
        } else {
            null
        }
        // Seeds observers with the saved favourite. Assigning favoritedStore directly does not
        // post; only updateFavoriteStore does.
        favoriteStoreLiveData.postValue(PreferencesHelper.getInstance().favoriteStore)
    }

    override val hasSelectedStore get() = selectedStore != null
    override val hasFavoriteStore get() = favoritedStore != null

    /**
     * Backed by preferences, so each read returns the saved value rather than the LiveData's.
     */
    override var favoritedStore: StoreLocation?
        get() = PreferencesHelper.getInstance().favoriteStore
        set(newStore) {
            PreferencesHelper.getInstance().favoriteStore = newStore
        }

    override suspend fun allStores(): List<StoreLocation> {
        return dataSource?.allStores() ?: emptyList()
    }

    override suspend fun getPickupAvailability(): List<StoreLocation> {
        return dataSource?.getPickupAvailability() ?: emptyList()
    }

    override fun isStorePickupEnabled(): Boolean {
        return dataSource?.isStorePickupEnabled().orFalse()
    }

    override val showStoreHours: Boolean
        get() = dataSource?.showStoreHours.orFalse()

    override val defaultCountry
        get() = dataSource?.defaultCountry

    override val defaultLocale: Locale?
        get() = dataSource?.defaultLocale

    /**
     * A markerResName equal to URBAN_PLANET_MARKER picks ic_marker_urban_planet. Any other name,
     * or a null data source, picks ic_map_marker.
     */
    override val markerResId: Int
        get() = if (dataSource?.markerResName == URBAN_PLANET_MARKER) {
            R.drawable.ic_marker_urban_planet
        } else {
            R.drawable.ic_map_marker
        }

    override fun storeHoursUrl(store: StoreLocation): String? =
        dataSource?.storeHoursUrl(store)

    /**
     * For a non-null store, cart attributes are updated first, then the shipping address, and only
     * then is selectedStore set. If either suspending call fails, the previous selection stays. A
     * null store only clears the selection and leaves the cart and address as they are.
     */
    override suspend fun updateSelectedStore(store: StoreLocation?) {
        store?.let {
            updateCartItems(it)

            // The store name fills the address name fields. When FullName yields no last name, the
            // first name fills both fields.
            val name = FullName(fullName = it.name.orEmpty())
            val address = it.asCheckoutAddress.copy(
                firstName = name.firstName,
                lastName = name.lastName ?: name.firstName,
                email = CheckoutRepository.checkout?.email
            )

            CheckoutRepository.updateShippingAddress(address)
            selectedStore = store
        } ?: run {
            selectedStore = store
        }
    }

    override fun updateFavoriteStore(store: StoreLocation?) {
        // Read before overwriting so analytics receives both the new and the old names. A null
        // store is logged as an empty name.
        val originalFavoritedStore = favoritedStore

        favoritedStore = store

        AnalyticsHelper.newInstance().logFavoritedLocation(store?.name.orEmpty(), originalFavoritedStore?.name.orEmpty())

        favoriteStoreLiveData.postValue(store)
    }

    /**
     * Acts only when the data source defines a pickup indicator of type LINE_ITEM_PROPERTY. A null
     * store writes the indicator's default value to every cart item, but updateSelectedStore only
     * ever passes non-null stores.
     */
    override suspend fun updateCartItems(store: StoreLocation?) {
        val storePickupIndicator = dataSource?.storePickupIndicator ?: return
        if (storePickupIndicator.type == BelvirexInventoryIndicatorType.LINE_ITEM_PROPERTY) {
            val value = if (store != null) {
                // This returns from the whole function, so a store with a different indicator type
                // leaves the cart untouched.
                if (store.inventoryIndicator?.type != BelvirexInventoryIndicatorType.LINE_ITEM_PROPERTY) return
                store.inventoryIndicator?.value.orEmpty()
            } else {
                storePickupIndicator.defaultValue
            }
            CartRepository.addCustomAttributeToAllProducts(
                key = storePickupIndicator.key,
                value = value
            )
        }
    }
}
