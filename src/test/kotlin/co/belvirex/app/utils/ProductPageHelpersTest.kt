/*
 * Tests helpers behind the product page. The countdown timer reads an end date from a product
 * metafield named by a pdpBlocks block. The timer state holder ticks on the main looper.
 * Description HTML gets wrapped with theme assets, and the current application is chosen among
 * configured ones. Products are parsed from inline JSON, and time moves by advancing Robolectric's
 * main looper through idleFor instead of waiting. tearDown clears the loaded app configuration
 * that every helper here reads.
 */
package co.belvirex.app.utils

import co.belvirex.app.AppHost
import co.belvirex.app.utils.extensions.getElapsedDate
import org.joda.time.DateTime
import android.os.Looper
import co.belvirex.app.utils.helpers.HtmlHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ProductPageHelpersTest {

    @After
    fun tearDown() {
        BelvirexConfiguration.app = null
    }

    /**
     * The metafield is aliased metafield__PDPCountdownTimer and is added only when endsAt is
     * non-null, so coat(null) carries no countdown metafield at all.
     */
    private fun coat(endsAt: String?) = storefront("""{"node":{"__typename":"Product","id":"${gid("Product", 3)}","title":"Coat"
        ${endsAt?.let { ""","metafield__PDPCountdownTimer":{"namespace":"promo","key":"ends_at","value":"$it"}""" }.orEmpty()}}}""")
        .node as Storefront.Product

    /**
     * Besides a gallery block, there is a countdownTimer block whose metadata names promo.ends_at.
     * The time zone for reading the date comes from theme options.
     */
    private fun countdownApp(timezone: String) = loadApp(""""themeOptions":{"productCountdownTimerTimezone":"$timezone"},
        "pdpBlocks":[{"blocks":[{"type":"gallery"},{"type":"countdownTimer","metadata":{"namespace":"promo","key":"ends_at"}}]}]""")

    @Test
    fun countdownDateComesFromTheBlockMetafieldInTheThemeTimeZone() {
        // Without a countdownTimer block, the helper reports no block and rejects even a
        // far-future date.
        loadApp(""""pdpBlocks":[{"blocks":[{"type":"gallery"}]}]""")
        assertFalse(PDPCountdownTimerHelper().hasCountdownTimerBlock())
        assertFalse(PDPCountdownTimerHelper().hasValidFutureMetafieldDate(coat("2099-01-01 00:00:00")))
        countdownApp("America/New_York")
        val helper = PDPCountdownTimerHelper()
        assertEquals(Metafield.PDPCountdownTimerMetafield("promo", "ends_at"), helper.getCountdownTimerMetafield())
        // The metafield text has no zone, so it is read in the theme's zone. Noon in New York in
        // winter, at UTC−5, is 17:00 UTC.
        assertEquals(Instant.parse("2030-01-01T17:00:00Z"), helper.getDateFromCountdownTimerMetafield(coat("2030-01-01 12:00:00"))?.toInstant())
        countdownApp("GMT")
        // In GMT the same text maps to noon UTC.
        assertEquals(Instant.parse("2030-01-01T12:00:00Z"), PDPCountdownTimerHelper().getDateFromCountdownTimerMetafield(coat("2030-01-01 12:00:00"))?.toInstant())
        assertTrue(helper.hasValidFutureMetafieldDate(coat("2099-01-01 00:00:00")))
        // A past date, or text that does not parse as a date, is not a valid future date.
        assertFalse(helper.hasValidFutureMetafieldDate(coat("2000-01-01 00:00:00")))
        assertFalse(helper.hasValidFutureMetafieldDate(coat("next week")))
        assertFalse(helper.hasCountdownTimerMetafield(coat(null)))
    }

    /**
     * Advances the main looper by the given time, running any timer ticks that fall due in it.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Gives a Date that many seconds from now; a negative count gives a past date.
     */
    private fun inSeconds(seconds: Long) = Date(System.currentTimeMillis() + seconds * 1000)

    @Test
    fun countdownTimerCountsTheRemainingTimeDownToItsEnd() {
        val holder = CountdownTimerStateHolder()
        // The target is 2 days, 3 hours, 4 minutes and 30 seconds: ((2*24+3)*60+4)*60+30 = 183870
        // seconds.
        val time = holder.calculateRemainingTime(inSeconds(((2 * 24 + 3) * 60 + 4) * 60L + 30))!!
        assertEquals(listOf(2L, 3L, 4L), listOf(time.days.value, time.hours.value, time.minutes.value))
        // Seconds are checked as a range because wall-clock time passes between inSeconds and the
        // calculation.
        assertTrue(time.seconds.value!! in 28..30)
        idleFor(31)
        // After 31 seconds, the 4 minutes 30 seconds drop to 3 minutes 59 seconds. Only the
        // minutes change.
        assertEquals(listOf(2L, 3L, 3L), listOf(time.days.value, time.hours.value, time.minutes.value))
        // Cancelled so its ticks stop before the next holder starts.
        holder.cancelCountdownTimer()
        // a day rolls over into 23 hours and 59 minutes
        val dayEnd = CountdownTimerStateHolder().calculateRemainingTime(inSeconds(24 * 3600L + 10))!!
        // 24*3600+10 = 86410 seconds. Eleven seconds later fewer than 86400 remain, so days read
        // 0.
        idleFor(11)
        assertEquals(listOf(0L, 23L, 59L), listOf(dayEnd.days.value, dayEnd.hours.value, dayEnd.minutes.value))
        val last = CountdownTimerStateHolder().calculateRemainingTime(inSeconds(5))!!
        // hasFinished stays null, not false, until the end is reached.
        assertNull(last.hasFinished.value)
        idleFor(6)
        assertEquals(true, last.hasFinished.value)
        // An end already in the past is finished at once.
        assertEquals(true, CountdownTimerStateHolder().calculateRemainingTime(inSeconds(-60))!!.hasFinished.value)
        // A null end date gives no remaining-time state at all.
        assertNull(CountdownTimerStateHolder().calculateRemainingTime(null))
        // started again, the countdown runs once, and stops when cancelled
        val restarted = CountdownTimerStateHolder()
        val again = restarted.calculateRemainingTime(inSeconds(90))!!
        restarted.calculateRemainingTime(inSeconds(90))
        restarted.cancelCountdownTimer()
        // The seconds are captured after cancelling. They must not change while the looper
        // advances, so neither of the two calls left a timer ticking.
        val seconds = again.seconds.value
        idleFor(5)
        assertEquals(seconds, again.seconds.value)
        // an order date still ahead is being processed
        assertEquals("Processing", DateTime.now().plusDays(3).getElapsedDate(AppHost.application))
    }

    @Test
    fun descriptionIsWrappedWithTheThemeCssScriptFontAndMediaSizing() {
        loadApp(""""themeOptions":{"fontV2":"Montserrat-Regular","css":"h1{color:red}","javascript":"track()"}""")
        // The http image source is expected back as https, inside a wrapping div.
        val html = HtmlHelper.formatCustomHtml("<p>Hi</p><img src=\"http://cdn.example/a.png\">")
        // The font file name comes from fontV2 lower-cased with the dash turned into an
        // underscore: Montserrat-Regular becomes montserrat_regular.ttf.
        listOf("url('file:///android_res/font/montserrat_regular.ttf')", "height:auto !important;", "h1{color:red}",
            "<script>track()</script>", "<div><p>Hi</p><img src=\"https://cdn.example/a.png\"></div>"
        ).forEach { assertTrue(it, html.contains(it)) }
        // hasVerticalMediaInDescription drops the height:auto rule for media.
        loadApp(""""themeOptions":{"hasVerticalMediaInDescription":true}""")
        assertFalse(HtmlHelper.formatCustomHtml("<p/>").contains("height:auto"))
        assertEquals("https://a.example https://b.example", HtmlHelper.enforceHttps("http://a.example https://b.example"))
    }

    @Test
    fun appSwitchFollowsTheStoredAppAndResetForgetsIt() {
        // Two applications are configured. With nothing stored, the first one is current.
        loadApp(""""themeOptions":{"applications":[{"id":"YOUR_DEFAULT_APP_ID","title":"US"},{"id":"eu-app","title":"EU"}]}""")
        with(AppSwitchRepository) {
            // Reset first so preferences stored by other tests do not decide the current app.
            resetApplication()
            assertEquals(listOf("US", "EU"), getApplications().map { it.title })
            assertEquals("US", getCurrentApplication()?.title)
            assertTrue(isCurrentApp("YOUR_DEFAULT_APP_ID"))
            // Storing the second app's id, together with an email, makes it current. Its title is
            // expected to equal euUnionAppTitle.
            PreferencesHelper.appId = "eu-app"
            PreferencesHelper.userEmail = "jane@example.com"
            assertEquals(euUnionAppTitle, getCurrentApplication()?.title)
            assertEquals("eu-app", getCurrentAppId())
            assertFalse(isCurrentApp("YOUR_DEFAULT_APP_ID"))
            // Resetting clears both stored values, so the current id returns to the first
            // configured app.
            resetApplication()
            assertNull(PreferencesHelper.appId)
            assertNull(PreferencesHelper.userEmail)
            assertEquals("YOUR_DEFAULT_APP_ID", getCurrentAppId())
            // A stored id that matches no configured application falls back to the first one.
            PreferencesHelper.appId = "retired-app"
            assertEquals("US", getCurrentApplication()?.title)
            // Reset again so the stored id does not reach later tests.
            resetApplication()
        }
    }
}
