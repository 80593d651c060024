/*
 * Shows a quick-add dialog that reuses the product dialog base and adds the product's selected
 * variant to the cart. newInstance packs the product, an optional collection and a cart-add source
 * into the arguments as Serializables. processArguments reads them back under the same keys and
 * initialises the view model only when a product is present. After the base view setup, observers
 * keep the done button's label in sync and show the view model's error messages. getViewModel
 * returns the quick-add view model, so base-class calls also reach it.
 */
package co.belvirex.app.modules.quickadd

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductDialogFragment
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.helpers.DialogHelper
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource

class QuickAddDialogFragment : QuickOpenProductDialogFragment() {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it keeps its state across
     * configuration changes.
     */
    private val quickAddViewModel: QuickAddViewModel by lazy {
        ViewModelProvider(this).get(QuickAddViewModel::class.java)
    }

    companion object {
        fun newInstance(
            product: Storefront.Product,
            collection: Storefront.Collection?,
            source: CartAddSource
        ): QuickOpenProductDialogFragment =
            QuickAddDialogFragment().apply {
                // These keys must match the ones read in processArguments. The collection may be
                // null and is stored as such.
                arguments = Bundle().apply {
                    putSerializable("product", product)
                    putSerializable("collection", collection)
                    putSerializable("source", source)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerObservers()
    }

    override fun processArguments() {
        val product = arguments?.getSerializable("product") as? Storefront.Product
        val collection = arguments?.getSerializable("collection") as? Storefront.Collection
        val source = arguments?.getSerializable("source") as? CartAddSource

        // If the product argument is missing or of the wrong type, the view model is never
        // initialised and no variant is selected.
        product?.let {
            getViewModel().init(it, collection, source)
        }
    }

    override fun setupView() {
        super.setupView()

        // A tap only forwards to the view model, which decides whether there is anything to add.
        doneButton.setSafeOnClickListener {
            getViewModel().onAddToBagClicked()
        }
    }

    private fun registerObservers() {
        quickAddViewModel.apply {
            this@QuickAddDialogFragment.setupObserver(getAddToBagButtonTextLiveData() to ::addToBagButtonTextObserver)
            this@QuickAddDialogFragment.setupObserver(getAddProductErrorLiveEvent() to ::addProductErrorObserver)
        }
    }

    /**
     * res is a string resource id, so the label follows the current locale.
     */
    private fun addToBagButtonTextObserver(res: Int) {
        doneButton.setText(getString(res))
    }

    private fun addProductErrorObserver(error: String) {
        // When the fragment is no longer attached, activity is null and the error is dropped
        // without a dialog.
        activity?.let {
            DialogHelper.showErrorDialog(it, error)
        }
    }

    override fun getViewModel(): QuickAddViewModel = quickAddViewModel
}
