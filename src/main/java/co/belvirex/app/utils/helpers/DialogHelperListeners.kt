/*
 * Each onClick or invoke here forwards the event to a single callback, dismisses the dialog, or
 * maps the clicked index to the item at that position in the list it was built with. The
 * index-mapping listeners are meant for list rows, whose which is a row position, and not for
 * buttons.
 */
package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ListAdapter
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.databinding.DialogInputBinding
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

// The button, item and dismiss actions of DialogHelper's dialogs

internal class AlertDismissListener(private val dismissCallback: () -> Unit) : DialogInterface.OnDismissListener {
    /**
     * Runs on every dismissal, whatever closed the dialog: a button, a list pick, a back press or
     * a dismiss() call.
     */
    override fun onDismiss(dialog: DialogInterface?) = dismissCallback()
}

/**
 * Positive-button handler that reads only positiveCallback; with a null callback the button just
 * closes the dialog, as AlertDialog buttons do after their click.
 */
internal class AlertPositiveListener(
    private val builder: AlertDialog.Builder, private val title: String?, private val message: String?,
    private val dismissCallback: (() -> Unit)?, private val positiveButtonText: Int, private val positiveCallback: (() -> Unit)?,
    private val negativeButtonText: Int?, private val negativeCallback: (() -> Unit)?, private val cancelable: Boolean,
    private val adapter: ListAdapter?, private val adapterClickListener: DialogInterface.OnClickListener?, private val view: View?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        positiveCallback?.invoke()
    }
}

/**
 * Negative-button counterpart of AlertPositiveListener, reading only negativeCallback; a null
 * callback leaves the button only closing the dialog.
 */
internal class AlertNegativeListener(
    private val builder: AlertDialog.Builder, private val title: String?, private val message: String?,
    private val dismissCallback: (() -> Unit)?, private val positiveButtonText: Int?, private val positiveCallback: (() -> Unit)?,
    private val negativeButtonText: Int, private val negativeCallback: (() -> Unit)?, private val cancelable: Boolean,
    private val adapter: ListAdapter?, private val adapterClickListener: DialogInterface.OnClickListener?, private val view: View?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        negativeCallback?.invoke()
    }
}

/** Opens the login, for a result, from the dialog that asks for a session to track favorites */
internal class SessionRequiredToTrackFavsAction(
    private val activity: Activity,
    private val source: AccountCreateSource,
    private val sourceProduct: Storefront.Product
) : () -> Unit {
    override fun invoke() {
        // Opens the login with the source and product, tagged with the request code below so the
        // login's result can be told apart.
        UserAuthenticationNavigator.openLoginForResult(activity, LOGIN_REQUEST_CODE, source, sourceProduct)
    }

    companion object {
        /**
         * Request code for that login; code that reads the login's result has to compare against
         * this same value.
         */
        const val LOGIN_REQUEST_CODE = 100
    }
}

/** Hands the input dialog's texts (the second is empty when the dialog has one field) to its action */
internal class InputDialogPositiveListener(
    private val binding: DialogInputBinding, private val title: String, private val activity: Activity,
    private val backgroundUrl: String?, private val placeholderBackground: Int?, private val text: String?,
    private val placeholder: String?, private val secondPlaceholder: String?, private val hasCenteredText: Boolean,
    private val positiveMessage: String, private val positiveAction: (Pair<String, String>) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The keyboard is hidden before the action runs, because the click closes the dialog while
        // the input can still hold the keyboard up.
        binding.input.hideKeyboard()
        // Texts are read at click time, so they are what the user typed, not the initial text;
        // first comes input, then input2.
        positiveAction(Pair(binding.input.text.toString(), binding.input2.text.toString()))
    }
}

/**
 * Cancel handler of the input dialog: it only hides the keyboard and never calls positiveAction,
 * so cancelling hands no text on.
 */
internal class InputDialogNegativeListener(
    private val binding: DialogInputBinding, private val title: String, private val activity: Activity,
    private val backgroundUrl: String?, private val placeholderBackground: Int?, private val text: String?,
    private val placeholder: String?, private val secondPlaceholder: String?, private val hasCenteredText: Boolean,
    private val positiveMessage: String, private val positiveAction: (Pair<String, String>) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        binding.input.hideKeyboard()
    }
}

/**
 * Positive handler of the abandoned dialog, forwarding the click to callback with no arguments.
 */
internal class AbandonedPositiveListener(
    private val activity: Activity,
    private val data: AbandonedDialogData,
    private val callback: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = callback()
}

/**
 * Stateless, so one object serves every abandoned dialog; a click dismisses the dialog it is
 * given, and a null dialog is ignored.
 */
internal object AbandonedCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

/**
 * Positive handler of the image-message dialog; the click runs positiveAction.
 */
internal class ImageMessagePositiveListener(
    private val activity: Activity, private val message: String, private val addMargins: Boolean,
    private val backgroundUrl: String?, private val positiveMessage: String, private val positiveAction: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = positiveAction()
}

/**
 * Same behaviour as AbandonedCancelListener, for the image-message dialog.
 */
internal object ImageMessageCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

/**
 * which must be an index into options, so the dialog's rows have to be listed in the same order as
 * options; a negative which, as buttons pass, or one past the end throws
 * IndexOutOfBoundsException.
 */
internal class PaymentOptionsClickListener(
    private val dialogListener: PaymentOptionsDialogListener,
    private val options: List<PaymentType>
) : DialogInterface.OnClickListener {
    /**
     * E.g. options [A, B] and a tap on the second row give which = 1 and select B.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) = dialogListener.onPaymentOptionSelected(options[which])
}

/**
 * Follows the same index rule as PaymentOptionsClickListener, handing the ShippingRate at which to
 * callback.
 */
internal class ShippingRateClickListener(
    private val callback: (ShippingRate) -> Unit,
    private val options: List<ShippingRate>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = callback(options[which])
}

/**
 * Same index rule, for subscription options.
 */
internal class SubscriptionClickListener(
    private val callback: (RechargeSubscriptionOption) -> Unit,
    private val options: List<RechargeSubscriptionOption>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = callback(options[which])
}

/**
 * Same index rule, for shipping selections.
 */
internal class ShippingOptionsClickListener(
    private val callback: (ShippingSelection) -> Unit,
    private val options: List<ShippingSelection>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = callback(options[which])
}

/** Hands the picked number to the integer picker's callback */
internal class IntegerPickerCallback(
    private val callback: (Int) -> Unit,
    private val picker: NumberPicker
) : () -> Unit {
    /**
     * Reads picker.value when invoked, not when built, so it hands over the number shown at the
     * moment of the click.
     */
    override fun invoke() = callback(picker.value)
}

/** Turns the list picker's picked index into its item */
internal class ListPickerIndexCallback<T>(
    private val list: List<T>,
    private val callback: (T) -> Unit
) : (Int) -> Unit {
    /**
     * index must lie within list: with list ["S", "M"], index 1 calls callback with "M" and index
     * 2 throws.
     */
    override fun invoke(index: Int) = callback(list[index])
}

/**
 * Close button of the checkout queue view; a click only runs closeCallback.
 */
internal class CheckoutQueueCloseListener(
    private val activity: Activity,
    private val itemsUrls: List<String>,
    private val closeCallback: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) = closeCallback()
}
