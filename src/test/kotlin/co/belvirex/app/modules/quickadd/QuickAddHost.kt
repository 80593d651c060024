package co.belvirex.app.modules.quickadd

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.R
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.repositories.outcome
import com.belvirex.tracker.events.CartAddSource
import com.shopify.buy3.Storefront
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A list screen's part, played by a plain activity (plainActivity()): shows the quick-add sheet of a catalog product and taps on it. */
object QuickAddHost {

    /** The product of [handle] from the shop, as a list holds it. */
    fun product(handle: String): Storefront.Product =
        outcome { success, failure -> ShopifyProductsDataSource.findProductByHandle(handle, null, success, failure) }.getOrThrow()

    /**
     * Idling after show lets the sheet create its view and post its options before callers read
     * them.
     */
    fun show(host: AppCompatActivity, product: Storefront.Product, collection: Storefront.Collection?): QuickAddDialogFragment {
        val sheet = QuickAddDialogFragment.newInstance(product, collection, CartAddSource.collection_quick_add) as QuickAddDialogFragment
        sheet.show(host.supportFragmentManager, "quick_add")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    /** Taps the view showing [text] (an option value, the done button, "View full details"), as a user would, a second after the last tap. */
    fun QuickAddDialogFragment.tap(text: String) {
        // findViewsWithText matches case-insensitively by containment. The equality filter keeps
        // only the exact text, and first() throws if none matches.
        var view = ArrayList<View>().also { requireView().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .first { (it as TextView).text.toString() == text }
        // A label without a click listener is expected to sit inside a clickable ancestor, such as
        // an option row.
        while (!view.hasOnClickListeners()) view = view.parent as View
        // Advancing the clock a second keeps consecutive taps at least a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun QuickAddDialogFragment.text(id: Int): String = requireView().findViewById<TextView>(id)!!.text.toString()

    /** What the sheet shows: title, price, image, the options (the selected value [in brackets], unavailable ones (in parentheses)) and the button. */
    fun QuickAddDialogFragment.describe(): String {
        val options = getViewModel().productOptionsLiveData.value.orEmpty().joinToString("; ") { option ->
            option.name + ": " + option.values.joinToString(" ") {
                if (it.isSelected) "[${it.name}]" else if (it.isAvailableForPurchase) it.name else "(${it.name})"
            }
        }
        // The image is reduced to its file name after the last '/', so the expectations name only
        // the file.
        return "\"${text(R.id.titleTextView)}\" ${text(R.id.priceTextView)} image=${getViewModel().productImageUrlLiveData.value?.substringAfterLast('/')} " +
            "options: $options button=\"${text(R.id.doneButton)}\""
    }
}
