/*
 * Builds and shows the app's AlertDialogs: plain alerts and errors, text-input prompts,
 * image-with-message prompts, option lists, number and list pickers, and product-image layouts for
 * abandoned items and the checkout queue. Most list and picker helpers end in showAlertDialog,
 * which applies title, message, dismiss listener, buttons, cancelable flag, list adapter and
 * custom view to one builder, then shows it. Button and item handlers are listener objects built
 * from the dialog's own arguments. The two product-image layouts cap how many URLs reach
 * AbandonedItemsAdapter at 8, 4 or all. Branding comes from BelvirexConfiguration and strings from
 * ResourceRepository.
 */
package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.R
import co.belvirex.app.databinding.DialogAbandonedItemsBinding
import co.belvirex.app.databinding.DialogCheckoutQueueBinding
import co.belvirex.app.databinding.DialogImageWithMessageBinding
import co.belvirex.app.databinding.DialogInputBinding
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.AbandonedItemsAdapter
import co.belvirex.app.utils.adapters.PaymentOptionsAdapter
import co.belvirex.app.utils.adapters.ShippingOptionsAdapter
import co.belvirex.app.utils.adapters.ShippingRateOptionsAdapter
import co.belvirex.app.utils.adapters.SubscriptionOptionsAdapter
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.extensions.getCompatColor
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setUrlWithOwnerNoPlaceholder
import co.belvirex.app.utils.extensions.showKeyboard
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

/**
 * -------------------------------------------
 * The helper to instantiate alert dialogs
 * -------------------------------------------
 */
object DialogHelper {

    /**
     * Each call makes a new builder, so no dialog state is shared between helpers.
     */
    private fun getDialogBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)

    // Display a dialog with a title, message, and one or two buttons
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveButtonText: Int? = android.R.string.ok,
        negativeButtonText: Int? = null,
        positiveCallback: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null,
        cancelable: Boolean = true,
        adapter: ListAdapter? = null,
        adapterClickListener: DialogInterface.OnClickListener? = null,
        view: View? = null
    ) {
        
        val dialogBuilder = getDialogBuilder(context)

        // Set title and message first, if they exist
        title?.let { dialogBuilder.setTitle(it) }
        message?.let { dialogBuilder.setMessage(it) }

        // The dismiss listener is attached only when given; Android runs it whenever the dialog
        // closes, whether by a button tap, an item tap, back press or an outside touch.
        if (dismissCallback != null) {
            dialogBuilder.setOnDismissListener(AlertDismissListener(dismissCallback))
        }

        dialogBuilder.apply {

            // After setting title and message, set buttons if they are set
            if (positiveButtonText != null) {

                // The listener gets the builder and every argument of this call, not just the
                // callback.
                setPositiveButton(
                    positiveButtonText,
                    AlertPositiveListener(dialogBuilder, title, message, dismissCallback, positiveButtonText, positiveCallback, negativeButtonText, negativeCallback, cancelable, adapter, adapterClickListener, view)
                )
            }

            // negativeButtonText defaults to null, so by default the dialog has a single OK
            // button.
            if (negativeButtonText != null) {

                setNegativeButton(
                    negativeButtonText,
                    AlertNegativeListener(this, title, message, dismissCallback, positiveButtonText, positiveCallback, negativeButtonText, negativeCallback, cancelable, adapter, adapterClickListener, view)
                )
            }

            setCancelable(cancelable)

            if (adapter != null) {
                // A tap on a list row passes its position to adapterClickListener, and AlertDialog
                // then closes the dialog.
                setAdapter(adapter, adapterClickListener)
            }

            if (view != null) {
                setView(view)
            }

            // The dialog instance is not returned, so callers cannot dismiss it themselves.
            create().show()
        }
    }

    /**
     * The same callback is passed as both the positive and the dismiss callback.
     */
    fun showErrorDialog(context: Context, message: String, callback: (() -> Unit)? = null) {
        showAlertDialog(
            context = context,
            title = ResourceRepository.getString(R.string.error),
            message = message,
            positiveCallback = callback,
            dismissCallback = callback
        )
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    fun showErrorDialog(context: Context, messageResource: Int, callback: (() -> Unit)? = null) {
        showErrorDialog(context, ResourceRepository.getString(messageResource), callback)
    }

    fun showSessionRequiredToTrackFavsAlertDialog(activity: Activity, noSessionMessage: String, source: AccountCreateSource, sourceProduct: Storefront.Product) {
        // The app logo replaces a missing favorites background and is shown with margins
        var addMargins = false
        // Named arguments are evaluated in the order written, so the backgroundUrl block runs and
        // may set addMargins to true before addMargins is read. If mainLogo is also null, the
        // background is null but margins are still added.
        imageWithMessageDialog(
            activity = activity,
            message = noSessionMessage,
            backgroundUrl = BelvirexConfiguration.themeOptions?.favoritesBackground ?: run {
                BelvirexConfiguration.app?.mainLogo.also { addMargins = true }
            },
            addMargins = addMargins,
            positiveMessage = getPositiveMessage(),
            positiveAction = SessionRequiredToTrackFavsAction(activity, source, sourceProduct)
        )
    }

    /**
     * Shows a title, an image and one or two text fields, and returns the inflated binding so the
     * caller can reach the fields after the dialog is shown.
     */
    fun inputDialog(activity: Activity, title: String, positiveMessage: String, backgroundUrl: String?, placeholderBackground: Int?, placeholder: String?, hasCenteredText: Boolean = false, text: String? = null, positiveAction: (Pair<String, String>) -> Unit, secondPlaceholder: String? = null): DialogInputBinding {

        val binding = DialogInputBinding.inflate(activity.layoutInflater)

        val dialogBuilder = getDialogBuilder(activity)

        binding.titleTextView.text = title
        binding.dialogImageView.setUrlWithOwner(activity, backgroundUrl, placeholderBackground)

        // Existing text takes the place of the hint, and blank text counts as no text. So "  "
        // leaves the field empty and shows the placeholder.
        if (text.isNullOrBlank()) {
            binding.input.hint = placeholder

        } else {
            binding.input.setText(text)
        }

        // The second field is only made visible when a non-empty placeholder is given; otherwise
        // it keeps the visibility set in the layout.
        if (!secondPlaceholder.isNullOrEmpty()) {
            binding.input2.hint = secondPlaceholder
            binding.input2.visible()
        }

        if (hasCenteredText) {
            binding.titleTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        dialogBuilder.setView(binding.root)

        dialogBuilder.run {

            // Both button listeners get the binding, so they can read what the user typed when the
            // button is pressed.
            setPositiveButton(
                positiveMessage,
                InputDialogPositiveListener(
                    binding,
                    title,
                    activity,
                    backgroundUrl,
                    placeholderBackground,
                    text,
                    placeholder,
                    secondPlaceholder,
                    hasCenteredText,
                    positiveMessage,
                    positiveAction
                )
            )

            setNegativeButton(
                R.string.cancel,
                InputDialogNegativeListener(
                    binding,
                    title,
                    activity,
                    backgroundUrl,
                    placeholderBackground,
                    text,
                    placeholder,
                    secondPlaceholder,
                    hasCenteredText,
                    positiveMessage,
                    positiveAction
                )
            )

            // The result of create() is discarded; show() on the builder creates and shows the
            // dialog.
            create()
            show()
        }

        // The keyboard is requested after show(), once the input view is part of a visible window.
        binding.input.showKeyboard()

        return binding
    }

    /**
     * Fills the abandoned-items layout from data and shows it with the data's button text and a
     * Cancel button.
     */
    fun abandonedDialog(activity: Activity, data: AbandonedDialogData, callback: () -> Unit) {

        val builder = AlertDialog.Builder(activity)

        val binding = DialogAbandonedItemsBinding.inflate(activity.layoutInflater)

        setAbandonedLayoutView(data.titleRes, data.itemsUrls, binding)

        builder.setView(binding.root)

        builder.apply {
            setPositiveButton(
                data.buttonTextRes,
                AbandonedPositiveListener(activity, data, callback)
            )
            // AbandonedCancelListener is passed without construction, so one shared instance
            // serves every abandoned dialog.
            setNegativeButton(android.R.string.cancel, AbandonedCancelListener)
            create()
            show()
        }
    }

    /**
     * Shows an image above a message, with a custom positive button and Cancel.
     */
    fun imageWithMessageDialog(activity: Activity, message: String, backgroundUrl: String?, addMargins: Boolean, positiveMessage: String, positiveAction: () -> Unit) {

        val dialogBuilder = getDialogBuilder(activity)

        val binding = DialogImageWithMessageBinding.inflate(activity.layoutInflater)

        binding.messageTextView.text = message
        binding.dialogImageView.apply {
            // Used when the image is the app logo rather than a background: 24dp padding left,
            // right and top, 32dp at the bottom, with FIT_CENTER so the whole logo fits without
            // cropping.
            if (addMargins) {
                setPadding(24f, 24f, 32f)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // Loading runs after the scale type is set, so the image is laid out with the chosen
            // scale type.
            setUrlWithOwner(activity, backgroundUrl)
        }

        dialogBuilder.setView(binding.root)

        dialogBuilder.run {

            setPositiveButton(
                positiveMessage,
                ImageMessagePositiveListener(
                    activity,
                    message,
                    addMargins,
                    backgroundUrl,
                    positiveMessage,
                    positiveAction
                )
            )
            setNegativeButton(android.R.string.cancel, ImageMessageCancelListener)
            create().show()
        }
    }

    /**
     * No positive button is added, so the user chooses by tapping a row or backs out.
     */
    fun showPaymentOptionsDialog(context: Context, dialogListener: PaymentOptionsDialogListener, options: List<PaymentType>) {

        showAlertDialog(
            context = context,
            title = ResourceRepository.getString(R.string.pay_with),
            positiveButtonText = null,
            adapter = PaymentOptionsAdapter(context, options.toTypedArray()),
            adapterClickListener = PaymentOptionsClickListener(dialogListener, options)
        )
    }

    /**
     * selectedOption goes only to the adapter; null means no option is marked as current.
     */
    fun showShippingRateOptionsDialog(context: Context, options: List<ShippingRate>, selectedOption: ShippingRate?, callback: (ShippingRate) -> Unit) {

        showAlertDialog(
            context = context,
            title = ResourceRepository.getString(R.string.shipping_method),
            positiveButtonText = null,
            adapter = ShippingRateOptionsAdapter(context, options.toTypedArray(), selectedOption),
            adapterClickListener = ShippingRateClickListener(callback, options)
        )
    }

    /**
     * Rows and click handling share the one options list, so positions line up.
     */
    fun showSubscriptionOptionsDialog(context: Context, options: List<RechargeSubscriptionOption>, callback: (RechargeSubscriptionOption) -> Unit) {

        showAlertDialog(
            context = context,
            title = ResourceRepository.getString(R.string.purchase_options),
            positiveButtonText = null,
            adapter = SubscriptionOptionsAdapter(context, options),
            adapterClickListener = SubscriptionClickListener(callback, options)
        )
    }

    /**
     * Lists every ShippingSelection value in declaration order, with no title and no buttons.
     */
    fun showShippingOptionsDialog(context: Context, callback: (ShippingSelection) -> Unit) {
        
        val shippingOptions = ShippingSelection.values().toList()

        showAlertDialog(
            context = context,
            positiveButtonText = null,
            adapter = ShippingOptionsAdapter(context, shippingOptions.toTypedArray()),
            adapterClickListener = ShippingOptionsClickListener(callback, shippingOptions)
        )
    }

    fun showIntegerPickerDialog(context: Context, titleRes: Int, minValue: Int, maxValue: Int, selectedValue: Int, callback: (Int) -> Unit, displayedValues: Array<String>? = null) {

        val picker = NumberPicker(context).apply {
            this.minValue = minValue
            this.maxValue = maxValue
            // The value is set after the range so it is checked against the new bounds, not the
            // picker's defaults.
            this.value = selectedValue

            try {
                // Recolors the private selection-divider field through reflection. If the field is
                // missing or access is refused, the error is only printed and the picker keeps its
                // default divider.
                val pickerField = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
                pickerField.isAccessible = true
                pickerField.set(this, ColorDrawable(context.getCompatColor(R.color.divider_gray)))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // NumberPicker needs displayedValues to have at least maxValue - minValue + 1 entries,
            // or it throws.
            displayedValues?.let { this.displayedValues = displayedValues }
        }

        // The picker is the dialog's view, with OK and Cancel; IntegerPickerCallback gets the
        // picker so it can read the chosen value on OK.
        showAlertDialog(
            context = context,
            title = ResourceRepository.getString(titleRes),
            negativeButtonText = R.string.cancel,
            positiveCallback = IntegerPickerCallback(callback, picker),
            view = picker
        )
    }

    fun <T> showListPickerDialog(context: Context, titleRes: Int, list: List<T>, selectedValueIndex: Int, textTransformation: (T) -> String, callback: (T) -> Unit) {

        // Lists with zero or one item show no dialog, and the callback never runs.
        if (list.size <= 1) {
            return
        }

        // The picker works on indexes. For a list of three items the range is 0..2, the labels
        // come from textTransformation, and ListPickerIndexCallback maps the chosen index back to
        // its element.
        showIntegerPickerDialog(
            context = context,
            titleRes = titleRes,
            minValue = 0,
            maxValue = list.size - 1,
            selectedValue = selectedValueIndex,
            callback = ListPickerIndexCallback(list, callback),
            displayedValues = list.map { textTransformation(it) }.toTypedArray()
        )
    }

    /**
     * The builder is returned without being shown and the create() result is discarded, so the
     * caller must call show().
     */
    fun getCheckoutQueueDialog(activity: Activity, itemsUrls: List<String>, closeCallback: () -> Unit): AlertDialog.Builder {

        val builder = AlertDialog.Builder(activity)

        val binding = DialogCheckoutQueueBinding.inflate(activity.layoutInflater)

        setCheckoutQueueLayoutView(itemsUrls, binding)

        binding.closeDialogImageView.setOnClickListener(CheckoutQueueCloseListener(activity, itemsUrls, closeCallback))

        builder.apply {
            setView(binding.root)
            // Back press and outside touches do not close it; only the close image's listener
            // reacts.
            setCancelable(false)
            create()
        }

        return builder
    }

    /**
     * Converts dp to pixels; the horizontal value is used for both the left and right padding.
     */
    private fun ImageView.setPadding(horizontal: Float, top: Float, bottom: Float) {
        setPadding(
            DimensionHelper.convertDpToPixel(horizontal, context).toInt(),
            DimensionHelper.convertDpToPixel(top, context).toInt(),
            DimensionHelper.convertDpToPixel(horizontal, context).toInt(),
            DimensionHelper.convertDpToPixel(bottom, context).toInt()
        )
    }

    private fun setAbandonedLayoutView(titleRes: Int, itemsUrls: List<String>, binding: DialogAbandonedItemsBinding) {

        val reqManager = Glide.with(binding.root)
        val context = binding.root.context

        // Set main logo
        BelvirexConfiguration.app?.mainLogo?.let { mainLogo ->
            binding.appLogoImageView.setUrlWithOwnerNoPlaceholder(reqManager, mainLogo)
        }

        // Set top message
        binding.titleTextView.text = context.getString(titleRes)

        // Set up product images
        val numberItemsDisplayed = if (itemsUrls.size >= 8) {
            // Caps the images at 8, 4 or all. For example, 10 URLs show 8, 5 show 4, and 3 show 3.
            8
        } else if (itemsUrls.size >= 4) {
            4
        } else {
            itemsUrls.size
        }
        // subList(0, n) is always in range, because n never exceeds the list size.
        val abandonedAdapter = AbandonedItemsAdapter(reqManager).apply { setUrls(itemsUrls.subList(0, numberItemsDisplayed)) }
        binding.productsRecyclerView.adapter = abandonedAdapter

        // Set text view that displays number of extra items not displayed
        if (itemsUrls.size > numberItemsDisplayed) {
            binding.itemsCountTextView.visible()
            val extraItems = itemsUrls.size - numberItemsDisplayed
            binding.itemsCountTextView.text = context.resources.getQuantityString(R.plurals.extra_items_message, extraItems, extraItems)
        } else {
            binding.itemsCountTextView.gone()
        }

        // Set layout manager
        val layoutManager = if (numberItemsDisplayed > 4) {
            GridLayoutManager(context, 4)
        } else {
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        binding.productsRecyclerView.layoutManager = layoutManager
    }

    /**
     * Fills the checkout-queue layout with the same 8/4/all image cap as the abandoned dialog, but
     * with no extra-count text.
     */
    private fun setCheckoutQueueLayoutView(itemsUrls: List<String>, binding: DialogCheckoutQueueBinding) {

        val reqManager = Glide.with(binding.root)
        val context = binding.root.context

        // Set main logo
        BelvirexConfiguration.app?.mainLogo?.let { mainLogo ->
            binding.appLogoImageView.setUrlWithOwnerNoPlaceholder(reqManager, mainLogo)
        }

        // Set up product images
        val numberItemsDisplayed = if (itemsUrls.size >= 8) {
            8
        } else if (itemsUrls.size >= 4) {
            4
        } else {
            itemsUrls.size
        }

        val abandonedAdapter = AbandonedItemsAdapter(reqManager).apply { setUrls(itemsUrls.subList(0, numberItemsDisplayed)) }

        binding.cartProductsRecyclerView.adapter = abandonedAdapter

        // Set layout manager
        val spanCount = if (numberItemsDisplayed >= 4) 4 else maxOf(numberItemsDisplayed, 1)
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        binding.cartProductsRecyclerView.layoutManager = gridLayoutManager
    }

    private fun getPositiveMessage(): String {
        // The button text depends on whether account creation is enabled in the configuration.
        return if (BelvirexConfiguration.isAccountCreationEnabled) ResourceRepository.getString(R.string.create_account_or_sign_in) else ResourceRepository.getString(R.string.sign_in)
    }
}
