/*
 * Builds VIEW intents from links and checks what DeepLinkHelper.validateDeepLink resolves them to.
 * Store links resolve by their path, links carrying deep_link_value by raw id, and tracked click
 * links through the Sailthru engine when one is running. It also checks RawIdHelper in both
 * directions.
 */
package co.belvirex.app.utils

import android.content.Intent
import android.net.Uri
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.ResolvedDeepLink
import co.belvirex.app.utils.sailthru.Sailthru
import com.sailthru.mobile.sdk.SailthruMobile
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkHelperTest {

    /**
     * A new helper is built for each link, so one resolution carries no state into the next.
     */
    private fun resolve(link: String) = DeepLinkHelper().validateDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun nativeLinksResolveToProductCollectionOrUrl() {
        assertEquals(ResolvedDeepLink.Product(productHandle = "blue-tee", variantId = "42"),
            resolve("https://demo-store.example/products/blue-tee?variants=42"))
        assertEquals(ResolvedDeepLink.Collection(collectionHandle = "sale"), resolve("https://demo-store.example/collections/sale"))
        assertEquals(ResolvedDeepLink.Collection(collectionHandle = "new-products"), resolve("https://demo-store.example/collections/new-products"))
        assertEquals(ResolvedDeepLink.Url("https://demo-store.example/pages/about"), resolve("https://demo-store.example/pages/about"))
        // A link that matches no pattern resolves to null.
        assertNull(resolve("belvirex:nothing"))
    }

    @Test
    fun appsFlyerLinksResolveRawIdsToStorefrontIds() {
        val appsFlyer = "https://demo.onelink.me/x?af_deeplink=true&deep_link_value="
        val productId = "Z2lkOi8vc2hvcGlmeS9Qcm9kdWN0LzEyMw==" // base64("gid://shopify/Product/123")
        assertEquals(productId, RawIdHelper.toProductId("123"))
        assertEquals(ResolvedDeepLink.Product(productId = productId), resolve("${appsFlyer}products/123"))
        // Collection ids are built with gid, the same Base64 encoding as the product id above.
        assertEquals(ResolvedDeepLink.Collection(collectionId = gid("Collection", 456)), resolve("${appsFlyer}collections/456"))
        assertEquals(ResolvedDeepLink.Url("https://demo-store.example/pages/x"), resolve("${appsFlyer}https://demo-store.example/pages/x"))
        assertNull(resolve("${appsFlyer}nothing"))
        // and back to raw ids, from Base64 or plain global ids
        assertEquals("1", RawIdHelper.rawId(product(1)))
        // A plain global id yields the segment after the type, without its query.
        assertEquals("abc", RawIdHelper.rawId(Checkout(id = "gid://shopify/Checkout/abc?key=k1")))
    }

    @Test
    fun sailthruLinksAreUnwrappedByTheRunningSailthruEngine() {
        val link = "https://link.storefront.example/click/1?url=https%3A%2F%2Fdemo-store.example%2Fproducts%2Ftee"
        assertNull(resolve(link)) // no engine: the app key is empty
        fun engine(running: Boolean) {
            // Sets two private static fields of Sailthru by reflection, switching the engine on or
            // off without initializing the SDK.
            setOf("hasInitializedSailthru" to running, "sailthruMobile" to SailthruMobile().takeIf { running }).forEach { (name, value) ->
                Sailthru::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
            }
            PreferencesHelper.isSailthruEnabled = running
        }
        engine(running = true)
        try {
            assertEquals(ResolvedDeepLink.Product(productHandle = "tee"), resolve(link))
            // The link is handed to the engine exactly once.
            assertEquals(listOf(Uri.parse(link)), SailthruMobile.handledLinks)
        } finally {
            // The engine is switched off in finally, so a failed assertion leaves no running
            // engine behind for later tests.
            engine(running = false)
            SailthruMobile.reset()
        }
    }
}
