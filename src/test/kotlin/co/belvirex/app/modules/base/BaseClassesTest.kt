/*
 * Exercises the base activity, fragment, dialog and view-model classes through small subclasses
 * that expose their protected helpers. The tests cover font-theme choice, Shopify client creation,
 * restarting when no configuration is loaded, the shared loading dialog, the error dialog, the
 * modal toolbar, release of view bindings and wishlist error messages. Each screen is built after
 * loadApp fills BelvirexConfiguration; tearDown clears that and both Shopify clients because they
 * are process-wide. Tests idle the main looper wherever a callback is posted rather than run at
 * once.
 */
package co.belvirex.app.modules.base

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import co.belvirex.app.AppHost
import co.belvirex.app.R
import co.belvirex.app.databinding.DialogImageWithMessageBinding
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.loadApp
import co.belvirex.app.utils.pokos.UserException
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The base classes as the larger app's screens subclass them */
@RunWith(RobolectricTestRunner::class)
class BaseClassesTest {

    /**
     * Only re-exposes protected helpers of BaseModalActivity so tests can call them.
     */
    class Screen : BaseModalActivity() {
        fun showError(errorRes: Int) = showErrorAndDismissObserver(errorRes)
        /**
         * The toolbar becomes the content view before setupModalToolbar configures it.
         */
        fun modalToolbar(title: String?) = Toolbar(this).also { setContentView(it); setupModalToolbar(it, title) }
    }

    /** The binding-holding bases all release their binding with the view */
    interface HoldsBinding { val held: DialogImageWithMessageBinding? }

    /**
     * Each of the three binding bases inflates the same layout and stores it in the protected
     * _binding field, which held exposes.
     */
    class ScreenFragment : BaseFragmentBinding<DialogImageWithMessageBinding>(), HoldsBinding {
        override val held get() = _binding
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            DialogImageWithMessageBinding.inflate(inflater).also { _binding = it }.root
    }

    class ScreenDialog : BaseDialogFragment<DialogImageWithMessageBinding>(), HoldsBinding {
        override val held get() = _binding
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            DialogImageWithMessageBinding.inflate(inflater).also { _binding = it }.root
    }

    class ScreenSheet : BaseBottomSheetDialogFragment<DialogImageWithMessageBinding>(), HoldsBinding {
        override val held get() = _binding
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            DialogImageWithMessageBinding.inflate(inflater).also { _binding = it }.root
    }

    class WishlistViewModel : BaseWishlistViewModel() {
        /**
         * Exposes the protected error sender so a test can feed it throwables.
         */
        fun fail(throwable: Throwable) = sendUpdateWishlistErrorEvent(throwable)
    }

    @After
    fun tearDown() {
        BelvirexConfiguration.app = null
        ShopifyHelper.client = null
        ShopifyHelper.noCacheClient = null
    }

    /**
     * By default the app JSON holds only a store and a key, and the settings are empty; the
     * activity is built through create, start and resume after the configuration is loaded.
     */
    private fun screen(app: String = "\"shopifyStore\":\"demo-store\",\"shopifyApiKey\":\"key\"", settings: String = "") =
        loadApp(settings, app).let { Robolectric.buildActivity(Screen::class.java).setup().get() }

    /**
     * Runs every task posted to the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun screenTakesItsFontThemeFromTheConfigAndBuildsTheShopifyClients() {
        // The font "Montserrat-Regular" selects the Montserrat theme; the message argument prints
        // the actual theme if the check fails.
        val screen = screen(settings = """"themeOptions":{"font":"Montserrat-Regular"}""")
        assertTrue(screen.theme.toString(), screen.theme.toString().contains("style/MontSerratFontFamilyTheme"))
        // Setting up the screen has built both Shopify clients.
        assertNotNull(ShopifyHelper.client)
        assertNotNull(ShopifyHelper.noCacheClient)
        // Without themeOptions the default font theme is used.
        assertTrue(screen().theme.toString().contains("style/DefaultFontFamilyTheme"))
    }

    @Test
    fun screenWithoutAppConfigRestartsTheApp() {
        BelvirexConfiguration.app = null
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        // With no app configuration the screen finishes and schedules an alarm whose pending
        // intent targets the launcher activity.
        assertTrue(screen.isFinishing)
        val restart = shadowOf(screen.getSystemService(android.app.AlarmManager::class.java)).peekNextScheduledAlarm()
        assertEquals(screen.packageManager.getLaunchIntentForPackage(screen.packageName)?.component,
            shadowOf(restart!!.operation).savedIntent.component)
    }

    @Test
    fun loadingDialogIsShownReplacedAndHiddenFromTheScreenAndItsFragments() {
        val screen = screen()
        val fragment = ScreenFragment()
        // The fragment is attached under the content view so it has a host to show its dialog in.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var cancelled: Boolean? = null
        fragment.showLoadingDialog(cancellable = true) { cancelled = it }
        val first = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(first.isShowing)
        // The screen and its fragment share one loading dialog: showing from the screen hides the
        // dialog the fragment opened and shows a new one.
        screen.showLoadingDialog()
        val second = ShadowDialog.getLatestDialog() as LoadingDialog
        assertFalse(first.isShowing)
        assertTrue(second.isShowing)
        // Dismissing from the fragment hides the dialog that the screen showed.
        fragment.dismissLoadingDialog()
        assertFalse(second.isShowing)
        // Dismissing does not call the cancel callback.
        assertEquals(null, cancelled)
        fragment.showLoadingDialog(cancellable = true) { cancelled = it }
        ShadowDialog.getLatestDialog().cancel()
        // The cancel callback is posted, so it runs only after idling, and it receives true.
        idle()
        assertEquals(true, cancelled)
    }

    @Test
    fun errorDialogShowsTheMessageAndClosesTheScreen() {
        val screen = screen()
        screen.showError(R.string.something_went_wrong)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.something_went_wrong), dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        // The screen stays open until the dialog's button is pressed.
        assertFalse(screen.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun modalToolbarShowsTheTitleAndACloseButton() {
        val screen = screen()
        val toolbar = screen.modalToolbar("Filters")
        assertSame(toolbar, shadowOf(screen).contentView)
        assertEquals("Filters", screen.supportActionBar?.title)
        // The navigation icon is the close drawable.
        assertEquals(R.drawable.ic_close, shadowOf(toolbar.navigationIcon).createdFromResId)
    }

    @Test
    fun bindingBasesReleaseTheBindingWithTheView() {
        val screen = screen()
        listOf<Fragment>(ScreenFragment(), ScreenDialog(), ScreenSheet()).forEach { fragment ->
            screen.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
            assertNotNull((fragment as HoldsBinding).held)
            screen.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
            // Removing the fragment destroys its view, and every base has cleared _binding by
            // then.
            assertNull((fragment as HoldsBinding).held)
        }
    }

    @Test
    fun wishlistErrorMessageComesFromTheUserExceptionOrIsTheGenericOne() {
        val viewModel = screen().getViewModel { WishlistViewModel() }
        // Covers three kinds of input: a UserException with a string resource, one with literal
        // text, and a throwable that is not a UserException.
        val messages = listOf(UserException(messageRes = R.string.no_internet), UserException("Wish list is full"), RuntimeException())
            .map { viewModel.fail(it); idle(); viewModel.updateWishlistErrorLiveEvent.value }
        // The resource message, the literal text, and the generic wishlist error for anything
        // else.
        assertEquals(listOf(AppHost.application.getString(R.string.no_internet), "Wish list is full",
            AppHost.application.getString(R.string.update_wish_list_error_dialog_message)), messages)
    }
}
