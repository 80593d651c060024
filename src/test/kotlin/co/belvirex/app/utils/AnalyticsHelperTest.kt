package co.belvirex.app.utils

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.analytics.constants.AirshipEvents
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsHelperTest {

    private fun loadIntegrations(airshipEnabled: Boolean) = loadApp(""""integrations":[{"name":"airship","enabled":$airshipEnabled},
        {"name":"heap","enabled":true,"key":"heap-id"},{"name":"klaviyo","enabled":true,"key":"klaviyo-key"}]""",
        app = """"nativeCheckout":true,"access":{"insights-tracker":true}""")

    private fun addToCart() = AnalyticsHelper.newInstance().logAddedToCart(product(title = "Blue Tee"), variant(),
        CartAnalyticsParams(CartAddSource.collection_quick_add, CartAddType.quick_add), CartRepository)

    @After
    fun tearDown() {
        UAirship.land()
        BelvirexConfiguration.app = null
    }

    // Heap, Klaviyo and the tracker get the event too, but only the Airship stand-in shows it without a server
    @Test
    fun eventsReachTheManagersOfEnabledIntegrationsOnly() {
        UAirship.takeOff(BelvirexBaseApplication.instance)
        loadIntegrations(airshipEnabled = true)
        addToCart()
        val event = UAirship.shared().trackedEvents.single()
        assertEquals(AirshipEvents.ADDED_TO_CART.title, event.eventName)
        assertEquals(mapOf("Product Title" to "Blue Tee"), event.properties)

        loadIntegrations(airshipEnabled = false)
        addToCart()
        assertEquals(1, UAirship.shared().trackedEvents.size)
    }
}
