/*
 * Exercises the dialog helpers and the loading dialog under Robolectric. Each test opens a dialog
 * through a helper, reads it back as the latest dialog Robolectric recorded, drives it through the
 * small extensions below, and checks what the callbacks received and which screens were started.
 * The extensions look up text, click a button and then idle the main looper, or pick a list item.
 * Tests that load an app configuration depend on the teardown setting BelvirexConfiguration.app
 * back to null, so the next test starts without one.
 */
package co.belvirex.app.utils.helpers

import android.view.inputmethod.InputMethodManager
import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener
import co.belvirex.app.utils.loadApp
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import co.belvirex.app.utils.product
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.AccountCreateSource
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {

    /**
     * Built and set up anew for each test method, because JUnit creates one instance of the class
     * per test.
     */
    private val activity: Activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()

    @After
    fun tearDown() {
        // Clears any configuration loaded by loadApp so it does not leak into later tests. Tests
        // that never load one just set null again.
        BelvirexConfiguration.app = null
    }

    /**
     * Always returns the dialog shown most recently, so each lookup made after a helper call reads
     * the new dialog. The cast fails if that dialog is not an androidx AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Gives null when the view is absent or has no text, so an assertion can compare against a
     * missing view instead of throwing.
     */
    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private fun AlertDialog.click(button: Int) {
        getButton(button).performClick()
        // Idling runs whatever the click posted to the main looper before the test asserts on
        // callbacks or on started activities.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun AlertDialog.pick(index: Int) {
        // Builds the row view at that index and passes it to performItemClick, so the list's item
        // click listener fires as it would for a tap. No idle follows, so assertions made right
        // after a pick rely on the callback having already run.
        listView.performItemClick(listView.adapter.getView(index, null, listView), index, 0)
    }

    /**
     * Gives count distinct fake image URLs numbered from 1. For example, urls(3) gives three URLs
     * ending in 1.jpg, 2.jpg and 3.jpg.
     */
    private fun urls(count: Int) = (1..count).map { "https://cdn.example/$it.jpg" }

    @Test
    fun errorDialogsShowTheMessageAndCallBack() {
        var calls = 0
        DialogHelper.showErrorDialog(activity, "Card declined") { calls++ }
        assertEquals("Card declined", dialog().text(android.R.id.message))
        assertEquals("Error", dialog().text(androidx.appcompat.R.id.alertTitle))
        // Dismissing and then idling delivers the dismiss to the callback, and the callback must
        // have run exactly once.
        dialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, calls)
        // The overload that takes a string resource resolves the text itself.
        DialogHelper.showErrorDialog(activity, R.string.no_internet)
        assertEquals(activity.getString(R.string.no_internet), dialog().text(android.R.id.message))
        var answer = ""
        // Clicking the negative button must run only the negative callback, which leaves "no" in
        // answer.
        DialogHelper.showAlertDialog(activity, message = "Remove?", negativeButtonText = R.string.cancel,
            positiveCallback = { answer = "yes" }, negativeCallback = { answer = "no" })
        dialog().click(BUTTON_NEGATIVE)
        assertEquals("no", answer)
    }

    @Test
    fun sessionRequiredDialogOpensLoginForTheProduct() {
        // Account creation is switched off and only a main logo is configured.
        loadApp(""""themeOptions":{"enableAccountCreation":false}""", """"mainLogo":"https://cdn.example/logo.png"""")
        DialogHelper.showSessionRequiredToTrackFavsAlertDialog(activity, "Sign in to save favorites", AccountCreateSource.favorites, product(7))
        val dialog = dialog()
        assertEquals("Sign in to save favorites", dialog.text(R.id.messageTextView))
        // the app logo stands in for the missing favorites background, with margins
        assertTrue(dialog.findViewById<View>(R.id.dialogImageView)!!.paddingTop > 0)
        assertEquals(activity.getString(R.string.sign_in), dialog.getButton(BUTTON_POSITIVE).text.toString())
        // Signing in starts the authentication screen for a result. The source and the product
        // travel as serializable extras, and only the product id is compared.
        dialog.click(BUTTON_POSITIVE)
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(activity.packageName).component, login.intent.component)
        assertEquals(AccountCreateSource.favorites, login.intent.getSerializableExtra("source"))
        assertEquals(product(7).id, (login.intent.getSerializableExtra("product") as com.shopify.buy3.Storefront.Product).id)
    }

    @Test
    fun inputDialogHandsBackOneOrTwoFields() {
        var result: Pair<String, String>? = null
        // The two nulls are passed positionally. With no second placeholder the second field stays
        // hidden and comes back as an empty string, which gives "Happy birthday" to "".
        val one = DialogHelper.inputDialog(activity, "Gift note", "Save", null, null, "Your note", positiveAction = { result = it })
        assertEquals("Your note", one.input.hint)
        assertEquals(View.GONE, one.input2.visibility)
        one.input.setText("Happy birthday")
        dialog().click(BUTTON_POSITIVE)
        assertEquals("Happy birthday" to "", result)
        // Prefilled text lands in the first field, and giving a second placeholder shows the
        // second field.
        val two = DialogHelper.inputDialog(activity, "Name", "Save", null, null, "First", text = "Ada",
            positiveAction = { result = it }, secondPlaceholder = "Last")
        assertEquals("Ada", two.input.text.toString())
        assertEquals("Last", two.input2.hint)
        two.input2.setText("Lovelace")
        val keyboard = activity.getSystemService(InputMethodManager::class.java)!!
        keyboard.hideSoftInputFromWindow(two.input.windowToken, 0) // the shopper closed the keyboard: saving keeps it closed
        dialog().click(BUTTON_POSITIVE)
        assertEquals("Ada" to "Lovelace", result)
        // Saving must leave the keyboard hidden after the shopper closed it.
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun abandonedDialogShowsUpToEightThumbnailsAndCountsTheRest() {
        var resumed = false
        // With eleven URLs the grid holds eight thumbnails in four columns, and the remaining 11 -
        // 8 = 3 are counted in the label.
        DialogHelper.abandonedDialog(activity, AbandonedDialogData(R.string.no_internet, R.string.sign_in, urls(11))) { resumed = true }
        val dialog = dialog()
        val products = dialog.findViewById<RecyclerView>(R.id.productsRecyclerView)!!
        assertEquals(8, products.adapter?.itemCount)
        assertEquals(4, (products.layoutManager as GridLayoutManager).spanCount)
        assertEquals("and 3 more items", dialog.text(R.id.itemsCountTextView))
        dialog.click(BUTTON_POSITIVE)
        assertTrue(resumed)
        // With three URLs, under the cap of eight, the thumbnails sit in one horizontal row and
        // the count label is hidden.
        DialogHelper.abandonedDialog(activity, AbandonedDialogData(R.string.no_internet, R.string.sign_in, urls(3))) {}
        val few = dialog().findViewById<RecyclerView>(R.id.productsRecyclerView)!!
        assertEquals(3, few.adapter?.itemCount)
        assertEquals(LinearLayoutManager.HORIZONTAL, (few.layoutManager as LinearLayoutManager).orientation)
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.itemsCountTextView)!!.visibility)
    }

    @Test
    fun choosersReturnTheChosenItem() {
        val chosen = mutableListOf<Any>()
        // Each chooser appends its pick to chosen. Picks at index 1, 1, 0 and 1 must come back in
        // order as PAY_PAL, the Express rate, the one-time option and the second ShippingSelection
        // value.
        DialogHelper.showPaymentOptionsDialog(activity, object : PaymentOptionsDialogListener {
            override fun onPaymentOptionSelected(paymentType: PaymentType) { chosen += paymentType }
        }, listOf(PaymentType.CREDIT_CARD, PaymentType.PAY_PAL))
        assertEquals(activity.getString(R.string.pay_with), dialog().text(androidx.appcompat.R.id.alertTitle))
        dialog().pick(1)
        val rates = listOf(ShippingRate("standard", title = "Standard"), ShippingRate("express", title = "Express"))
        // The Standard rate is passed as the current selection, and picking index 1 still reports
        // Express.
        DialogHelper.showShippingRateOptionsDialog(activity, rates, rates[0]) { chosen += it }
        dialog().pick(1)
        val options = listOf(RechargeSubscriptionOption(PurchaseType.ONE_TIME, "20.00"), RechargeSubscriptionOption(PurchaseType.SUBSCRIPTION, "18.00"))
        DialogHelper.showSubscriptionOptionsDialog(activity, options) { chosen += it }
        dialog().pick(0)
        DialogHelper.showShippingOptionsDialog(activity) { chosen += it }
        dialog().pick(1)
        assertEquals(listOf(PaymentType.PAY_PAL, rates[1], options[0], ShippingSelection.values()[1]), chosen)
    }

    @Test
    fun pickersReturnThePickedNumberOrItem() {
        var number = 0
        // The range is 1 to 10 and the picker starts at 3. The positive button reports whatever
        // value the picker holds when clicked, here 7.
        DialogHelper.showIntegerPickerDialog(activity, R.string.no_internet, 1, 10, 3, { number = it })
        val picker = findPicker()
        assertEquals(3, picker.value)
        picker.value = 7
        dialog().click(BUTTON_POSITIVE)
        assertEquals(7, number)
        var size = ""
        // Labels are formatted by the lambda, here lowercased, but the callback gets the raw item
        // at the picked index, so index 2 gives "L".
        DialogHelper.showListPickerDialog(activity, R.string.no_internet, listOf("S", "M", "L"), 0, { it.lowercase() }, { size = it })
        assertEquals(listOf("s", "m", "l"), findPicker().displayedValues.toList())
        findPicker().value = 2
        dialog().click(BUTTON_POSITIVE)
        assertEquals("L", size)
        // With a single item the helper shows no new dialog, so the latest dialog is still the
        // previous one.
        val shown = ShadowDialog.getLatestDialog()
        DialogHelper.showListPickerDialog(activity, R.string.no_internet, listOf("One size"), 0, { it }, { size = it })
        assertSame(shown, ShadowDialog.getLatestDialog())
    }

    /**
     * Expects the NumberPicker to be the first child of the dialog's custom view container.
     */
    private fun findPicker(): NumberPicker = dialog().findViewById<View>(androidx.appcompat.R.id.custom).let { custom ->
        (custom as android.view.ViewGroup).getChildAt(0) as NumberPicker
    }

    @Test
    fun checkoutQueueDialogShowsTheCartAndCloses() {
        var closed = false
        // show() hands back the dialog itself. It is not cancelable, and tapping the close image
        // runs the close callback.
        val dialog = DialogHelper.getCheckoutQueueDialog(activity, urls(5)) { closed = true }.show()
        assertFalse(shadowOf(dialog).isCancelable)
        val cart = dialog.findViewById<RecyclerView>(R.id.cartProductsRecyclerView)!!
        // Five URLs give four adapter items laid out in four columns.
        assertEquals(4, cart.adapter?.itemCount)
        assertEquals(4, (cart.layoutManager as GridLayoutManager).spanCount)
        dialog.findViewById<View>(R.id.closeDialogImageView)!!.performClick()
        assertTrue(closed)
        // An empty URL list still builds a dialog, with an empty adapter.
        val empty = DialogHelper.getCheckoutQueueDialog(activity, emptyList()) {}.show()
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.cartProductsRecyclerView)!!.adapter?.itemCount)
    }

    @Test
    fun loadingDialogShowsItsMessageAndTellsWhenTheUserCancels() {
        var cancelled = false
        // The third argument makes the dialog cancelable, and cancelling hands true to the
        // listener.
        val dialog = LoadingDialog.show(activity, "Placing your order", true) { cancelled = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertEquals("Placing your order", dialog.findViewById<TextView>(R.id.loadingMessageTextView)!!.text.toString())
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cancelled)
        // The dialog is not cancelable and has no listener, so a back press leaves it showing.
        val blocking = LoadingDialog.show(activity, null, false, null)
        blocking.onBackPressed()
        assertTrue(blocking.isShowing)
    }
}
