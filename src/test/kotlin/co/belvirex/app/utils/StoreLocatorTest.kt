/*
 * Tests the store-locator repository against a local backend, using an app configuration with the
 * store-locator integration turned on: pickup enabled, a 25-mile search radius, a line-item key
 * with its default value, and a store-hours base. The repositories are singletons that outlive a
 * single test, so setUp and tearDown must bracket them. setUp starts the backend, loads the
 * configuration, then calls init. tearDown resets every piece of shared state a test touches: the
 * favourite store, the checkout data source, the checkout, the cart and the app configuration.
 * Tests read the store list through stores, which blocks on the suspend allStores call.
 */
package co.belvirex.app.utils

import co.belvirex.app.AppHost
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability.SAME_DAY
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability.UNAVAILABLE
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.backend.LocalBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class StoreLocatorTest {

    /**
     * A fresh backend is started for each test and closed in tearDown; the store list and the
     * inventory answers come from it.
     */
    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        backend = LocalBackend().start()
        // Only the integrations fragment is passed here, and loadApp fills in the rest of the
        // configuration. storeHoursUrl ends in a slash, so a store handle is appended to it
        // directly.
        loadApp(""""integrations":[{"name":"store-locator","enabled":true,"fields":{"url":"https://inventory.belvirex.example/v1",
            "storePickup":"true","searchRadius":"25","lineItemKey":"_pickup_store","lineItemDefaultValue":"ship",
            "storeHoursUrl":"https://demo-store.example/pages/stores/"}}]""")
        // Must run after loadApp, because init reads the integration fields that loadApp has just
        // put in place.
        StoreLocatorRepository.init() // as start-up does
    }

    @After
    fun tearDown() {
        backend.close()
        // Passing null clears the stored favourite, so the next test starts without one.
        StoreLocatorRepository.updateFavoriteStore(null)
        // Puts back the real data source, which the checkout test replaces with a delegating
        // override.
        CheckoutRepository.checkoutDataSource = CheckoutDataSource
        CheckoutRepository.checkout = null
        clearCart()
        BelvirexConfiguration.app = null
    }

    /**
     * runBlocking lets the suspend repository call run inside a plain JUnit method.
     */
    private fun stores() = runBlocking { StoreLocatorRepository.allStores() }

    /**
     * Replaces the whole cart with one line holding count units of a variant with the given sku;
     * the inventory answers are keyed by sku.
     */
    private fun cart(sku: String, count: Int) {
        val variant = storefront("""{"node":{"__typename":"ProductVariant","id":"${gid("ProductVariant", 11)}","title":"S","sku":"$sku",
            "priceV2":{"amount":"40.00","currencyCode":"USD"}}}""").node as com.shopify.buy3.Storefront.ProductVariant
        CartRepository.products = listOf(CartItem(product(), variant, count = count))
    }

    @Test
    fun storesComeFromTheStoreLocatorApi() {
        val stores = stores()
        assertEquals(listOf("NY-01", "NJ-02", "CA-03"), stores.map { it.storeId })
        // StoreLocation fields in order: id, name, two address lines, city, province code,
        // country, zip, latitude, longitude and phone, then the flags and the handle.
        assertEquals(StoreLocation("NJ-02", "Belvirex Hoboken", "300 Washington St", "Unit 2", "Hoboken", "NJ", "US", "07030", 40.7392,
            -74.0301, "+1 201 555 0102", supportInStorePickup = true, temporarilyClosed = false, storeHandle = "hoboken"), stores[1])
        // The configured base URL followed by the first store's handle, "soho".
        assertEquals("https://demo-store.example/pages/stores/soho", StoreLocatorRepository.storeHoursUrl(stores[0]))
        assertTrue(StoreLocatorRepository.isStorePickupEnabled())
    }

    @Test
    fun pickupAvailabilityOfTheCartIsSearchedAroundTheFavoriteStore() {
        // With no favourite store there is no centre to search from, so the result is an empty
        // list.
        assertEquals(emptyList<StoreLocation>(), runBlocking { StoreLocatorRepository.getPickupAvailability() }) // no favourite yet
        val soho = stores()[0]
        StoreLocatorRepository.updateFavoriteStore(soho)
        // The favourite is saved in preferences and also published through live data.
        assertEquals(soho, PreferencesHelper.getInstance().favoriteStore)
        // The live-data value arrives asynchronously, so the test waits for it before going on.
        AppHost.idleUntil { StoreLocatorRepository.favoriteStoreLiveData.value == soho }
        cart("LS-S", 2)
        // Los Angeles is out of the 25 miles; Hoboken holds one shirt of the two
        val pickup = runBlocking { StoreLocatorRepository.getPickupAvailability() }
        // Only the stores within the radius come back. supportInStorePickup now follows inventory:
        // it is false for NJ-02 here, although the plain store list reports true for that store.
        assertEquals(listOf(Triple("NY-01", SAME_DAY, true), Triple("NJ-02", UNAVAILABLE, false)),
            pickup.map { Triple(it.storeId, it.pickupAvailability, it.supportInStorePickup) })
        // a favourite store the inventory API does not know
        StoreLocatorRepository.updateFavoriteStore(soho.copy(zip = "00000"))
        // An inventory request the API rejects reaches the caller as an HttpException with status
        // 400, not as an empty list.
        assertEquals(400, assertThrows(HttpException::class.java) { runBlocking { StoreLocatorRepository.getPickupAvailability() } }.code())
    }

    @Test
    fun theSelectedStoreBecomesTheShippingAddress() {
        // the Storefront checkout mutation is the checkout's part: here the checkout just takes the address
        CheckoutRepository.checkoutDataSource = object : CheckoutDataSourceInterface by CheckoutDataSource {
            override suspend fun updateCheckout(id: String, address: CheckoutAddress) = Checkout(id, shippingAddress = address)
        }
        // This checkout's email is the one the store address inherits.
        CheckoutRepository.checkout = Checkout("checkout-1", email = "ann@example.com")
        val hoboken = stores()[1]
        // Selecting a store turns it into the checkout's shipping address. The store name's two
        // words become first and last name, the state code fills both state fields, and the email
        // comes from the current checkout.
        runBlocking { StoreLocatorRepository.updateSelectedStore(hoboken) }
        assertEquals(CheckoutAddress(firstName = "Belvirex", lastName = "Hoboken", email = "ann@example.com", street = "300 Washington St",
            unit = "Unit 2", city = "Hoboken", state = "NJ", stateCode = "NJ", countryCode = "US", zipcode = "07030", phone = "+1 201 555 0102"),
            CheckoutRepository.checkout?.shippingAddress)
        assertTrue(StoreLocatorRepository.hasSelectedStore)
        // a completed checkout load without a checkout drops the selected store
        CheckoutRepository.checkout = null
        // The selected store is dropped asynchronously after the checkout is cleared, so the test
        // waits until hasSelectedStore turns false.
        AppHost.idleUntil { !StoreLocatorRepository.hasSelectedStore }
    }

    @Test
    fun thePickupStoreIsMarkedOnEveryCartLine() {
        // One unit, so Hoboken's single shirt is enough this time, unlike the two-unit case above.
        cart("LS-S", 1)
        StoreLocatorRepository.updateFavoriteStore(stores()[0])
        // single fails the test if NJ-02 is missing from the results or appears twice.
        val hoboken = runBlocking { StoreLocatorRepository.getPickupAvailability() }.single { it.storeId == "NJ-02" }
        // AppHost.await lets the cart update finish before the attributes are read.
        AppHost.await { StoreLocatorRepository.updateCartItems(hoboken) }
        // Each cart line gets the integration's lineItemKey mapped to the chosen store's id.
        assertEquals(mapOf("_pickup_store" to "NJ-02"), CartRepository.products.single().customAttributes)
        AppHost.await { StoreLocatorRepository.updateCartItems(stores()[0]) } // a store without an inventory indicator: left as it is
        assertEquals(mapOf("_pickup_store" to "NJ-02"), CartRepository.products.single().customAttributes)
        AppHost.await { StoreLocatorRepository.updateCartItems(null) }
        // With null, every line falls back to the configured lineItemDefaultValue.
        assertEquals(mapOf("_pickup_store" to "ship"), CartRepository.products.single().customAttributes)
    }
}
