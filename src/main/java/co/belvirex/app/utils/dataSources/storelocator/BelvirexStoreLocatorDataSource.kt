/*
 * Reads stores and pickup availability from the store-locator service and exposes the
 * integration's display fields. Every setting, the service URL included, is read from the
 * integration's fields on each access, so with the integration off the service is null and both
 * lookups return empty lists. allStores fetches the store list once per instance and caches it.
 * getPickupAvailability asks the inventory for the cart's SKUs near the favorite store's zip code
 * and merges each location into the matching cached store.
 */
package co.belvirex.app.utils.dataSources.storelocator

import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.storeLocator.StorePickupIndicator
import co.belvirex.app.models.storeLocator.requests.BelvirexInventoryCartItem
import co.belvirex.app.models.storeLocator.requests.BelvirexInventoryRequest
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryIndicatorType
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.services.BelvirexStoreLocatorService
import java.util.Locale

/**
 * Stores and store pickup from the Belvirex store-locator service, set up by the store-locator integration.
 * Pickup availability is searched around the favorite store.
 */
class BelvirexStoreLocatorDataSource @JvmOverloads constructor(
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository
) : StoreLocatorDataSource {

    /**
     * Holds the cached store list. It stays null until a fetch succeeds and is never cleared, so
     * this instance keeps the first list even if the app id or the integration changes.
     */
    private var stores: List<StoreLocation>? = null

    override suspend fun allStores(): List<StoreLocation> {
        stores?.let { return it }
        // With no service nothing is cached, so a later call tries again; an empty answer is
        // cached like any other.
        val service = service ?: return emptyList()
        // Locations that toStoreLocation cannot turn into a store are dropped.
        return service.fetchStoreLocations(appSwitchRepository.getCurrentAppId()).locations
            .mapNotNull { it.toStoreLocation() }
            .also { stores = it }
    }

    override suspend fun getPickupAvailability(): List<StoreLocation> {
        val service = service ?: return emptyList()
        // With no favorite store, or a favorite store without a zip code, no search is made.
        val zipCode = PreferencesHelper.getInstance().favoriteStore?.zip ?: return emptyList()
        // Only cart items whose variant has a non-blank SKU are searched, each with its cart
        // quantity. A cart with no such items returns empty without a request.
        val searchSkus = cartRepository.products.mapNotNull { cartItem ->
            cartItem.variant.sku?.takeIf { it.isNotBlank() }?.let { BelvirexInventoryCartItem(it, cartItem.count) }
        }
        if (searchSkus.isEmpty()) return emptyList()

        val locations = service.fetchInventory(
            BelvirexInventoryRequest(
                appId = appSwitchRepository.getCurrentAppId(),
                searchRadius = getField(SEARCH_RADIUS)?.toIntOrNull() ?: DEFAULT_SEARCH_RADIUS,
                searchZipCode = zipCode,
                searchSkus = searchSkus
            )
        ).locations
        // Inventory locations are matched to stores by storeCode equal to storeId, and a location
        // of no known store is dropped. A matched store keeps its own fields, with the pickup
        // support, pickup availability and indicator taken from the inventory answer.
        val storesById = allStores().associateBy { it.storeId }
        return locations.mapNotNull { location ->
            storesById[location.storeCode]?.copy(
                supportInStorePickup = location.inStorePickupAvailable,
                pickupAvailability = location.pickupAvailability,
                inventoryIndicator = location.indicator
            )
        }
    }

    /**
     * toBoolean gives true only for the text "true" in any case, so a missing field leaves pickup
     * off, and store hours too.
     */
    override fun isStorePickupEnabled(): Boolean = getField(STORE_PICKUP).toBoolean()

    override val showStoreHours: Boolean
        get() = getField(SHOW_STORE_HOURS).toBoolean()

    override val defaultCountry: String?
        get() = getField(DEFAULT_COUNTRY)

    override val defaultLocale: Locale?
        get() = getField(DEFAULT_LOCALE)?.let { Locale.forLanguageTag(it.replace('_', '-')) }

    override val markerResName: String?
        get() = getField(MARKER)

    override fun storeHoursUrl(store: StoreLocation): String? =
        safeLet(getField(STORE_HOURS_URL), store.storeHandle) { url, handle -> url + handle }

    override val storePickupIndicator: StorePickupIndicator?
        get() = lineItemKey?.let { key ->
            StorePickupIndicator(
                type = BelvirexInventoryIndicatorType.LINE_ITEM_PROPERTY,
                key = key,
                defaultValue = getField(LINE_ITEM_DEFAULT_VALUE).orEmpty()
            )
        }

    private val service: BelvirexStoreLocatorService?
        get() = getField(URL)?.let { url ->
            RetrofitHelper.createClient(if (url.endsWith("/")) url else "$url/")
                .create(BelvirexStoreLocatorService::class.java)
        }

    companion object {
        private const val URL = "url"
        private const val SEARCH_RADIUS = "searchRadius"
        private const val STORE_PICKUP = "storePickup"
        private const val SHOW_STORE_HOURS = "showStoreHours"
        private const val DEFAULT_COUNTRY = "defaultCountry"
        private const val DEFAULT_LOCALE = "defaultLocale"
        private const val MARKER = "marker"
        private const val STORE_HOURS_URL = "storeHoursUrl"
        private const val LINE_ITEM_KEY = "lineItemKey"
        private const val LINE_ITEM_DEFAULT_VALUE = "lineItemDefaultValue"
        private const val DEFAULT_SEARCH_RADIUS = 50

        /**
         * Null when the store-locator integration is off, which makes every getField read return
         * null.
         */
        private val integration: Integration?
            get() = IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.STORE_LOCATOR)

        private fun getField(key: String): String? = integration?.getFieldAsString(key)

        fun isEnabled(): Boolean = integration != null

        /**
         * The cart line attribute that tells the store chosen for pickup
         */
        val lineItemKey: String?
            get() = getField(LINE_ITEM_KEY)
    }
}
