/*
 * Checks that the app object parsed in setUp becomes the global app configuration, with its store
 * credentials, logo, font theme, blocks, promo banners and integrations, and that the lookups
 * built on that configuration return what screens expect. setUp writes into BelvirexConfiguration
 * before every test, so all but the last test read one shared, process-wide configuration. The
 * navigation test instead parses Settings straight from JSON with Gson and does not touch the
 * global.
 */
package co.belvirex.app.models

import android.app.Application
import android.os.Parcel
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltySwellIntegration
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlockType
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.CustomFontType
import co.belvirex.app.utils.enums.IntegrationsValues
import com.google.gson.Gson
import com.parse.parseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigurationTest {

    @Before
    fun setUp() {
        // Runs before each test, so every test starts from the configuration parsed for this app
        // id, whatever an earlier test left in the global.
        BelvirexConfiguration.app = parseApp("YOUR_DEFAULT_APP_ID").getAsApp()
    }

    @Test
    fun parseAppObjectBecomesTheAppConfiguration() {
        // The !! fails the test at once if setUp left no configuration.
        val app = BelvirexConfiguration.app!!
        assertEquals("demo-store", app.shopifyStore)
        assertEquals("demo-storefront-token", app.shopifyApiKey)
        assertEquals("https://files.belvirex.example/logo.png", app.mainLogo)
        assertEquals(true, app.access?.insightsTracker)
        assertEquals(CustomFontType.MONTSERRAT, BelvirexConfiguration.fontTheme)
        val settings = app.settings!!
        // Exactly one multi-block is configured, named "drop-home".
        assertEquals(listOf("drop-home"), settings.multiBlocks.map { it.name })
        assertEquals(RawPDPBlockType.COUNTDOWN_TIMER, settings.pdpBlocks.single().blocks.last().type)
        assertEquals("20% off", settings.promoConfig!!.promoBanners.single().message)
        assertEquals("20% off", settings.promoConfig!!.promoBannersRaw!!.single()["message"])
        // getIntegrations needs a Gson to turn the stored integration entries into typed objects;
        // the first one is the Algolia integration.
        assertTrue(settings.getIntegrations(com.google.gson.Gson()).first() is AlgoliaIntegration)
    }

    @Test
    fun multiBlockLookupFallsBackToTheMainBlockAndAddsUrlTakeovers() {
        assertEquals("Drop banner", BelvirexConfiguration.getMultiBlockBlocks("drop-home")!!.single().title)
        // A name with no multi-block of its own yields the same single "Drop banner" block as
        // "drop-home", the fallback the test name refers to.
        assertEquals("Drop banner", BelvirexConfiguration.getMultiBlockBlocks("missing")!!.single().title)
        // "lookbook" is not among the configured multi-block names, yet it yields one webview
        // block whose URL is on the store's domain.
        val takeover = BelvirexConfiguration.getMultiBlockBlocks("lookbook")!!.single()
        assertEquals("webview", takeover.type)
        assertEquals("https://demo-store.example/lookbook", takeover.webviewUrl)
        // The combined multiBlocks list ends with an entry whose icon is "star".
        assertEquals("star", BelvirexConfiguration.multiBlocks.last().icon)
    }

    @Test
    fun integrationLookupsHonourEnabledFlagsAndTheirRules() {
        assertEquals("klaviyo-public-key", IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.KLAVIYO)?.key)
        // Algolia is stored in the settings, because getIntegration finds it just below, but the
        // enabled lookup returns null for it.
        assertNull(IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.ALGOLIA))
        assertEquals("ALGOLIA_APP", (IntegrationsValues.getIntegration(IntegrationsValues.ALGOLIA) as AlgoliaIntegration).applicationId)
        // Sailthru is enabled in the settings but has no engine running (no app key)
        assertNull(IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.SAILTHRU))
        // Klaviyo is the only analytics integration that counts as enabled.
        assertEquals(listOf("klaviyo"), IntegrationsValues.getEnabledAnalyticsIntegrations().map { it.name })
        assertTrue(IntegrationsValues.getLoyaltyIntegration() is LoyaltySwellIntegration)
        // The reified lookup by class also finds the Swell loyalty integration and treats it as
        // enabled.
        assertTrue(IntegrationsValues.getIntegrationByTypeIfEnabled<LoyaltySwellIntegration>() != null)
    }

    @Test
    fun navigationItemsGiveTheirIdsAndKeepAHiddenTitleThroughAParcel() {
        val settings = Gson().fromJson("""{"navigation":[{"title":"Sale","isTitleHidden":true,"collectionId":301},
            {"title":"Brands","items":[{"collectionId":302}]},{"title":"Soon","items":[]}]}""", Settings::class.java)
        // Ids come out in navigation order: the item's own collectionId 301, the first child's
        // 302, and 0 for an item with neither an id nor children.
        assertEquals(listOf(301L, 302L, 0L), settings.navigationItemsIds)
        // Rewinding to position 0 makes the read start at the data just written; without it the
        // read would begin at the end of the parcel.
        val parcel = Parcel.obtain().apply { writeParcelable(settings.navigationItems!![0], 0); setDataPosition(0) }
        // isTitleHidden true in the JSON survives the parcel round trip as showTitle false.
        assertFalse(parcel.readParcelable<NavigationItem>(NavigationItem::class.java.classLoader)!!.showTitle)
    }
}
