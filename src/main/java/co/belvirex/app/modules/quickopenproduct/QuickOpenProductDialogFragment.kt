/*
 * Subclasses supply the view model and argument handling; the base class drives the rest in
 * lifecycle order. processArguments runs in onCreate, before any view exists, so the view model
 * holds its input before observers attach in onViewCreated. Each observer writes one part of the
 * view from a LiveData of the view model, and the two outcome events each post a fragment result
 * and dismiss the sheet.
 */
package co.belvirex.app.modules.quickopenproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import co.belvirex.app.databinding.DialogQuickOpenProductBinding
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.modules.base.BaseBottomSheetDialogFragment
import co.belvirex.app.utils.adapters.QuickOpenProductOptionAdapter
import co.belvirex.app.utils.customviews.ThemedBoundedButton
import co.belvirex.app.utils.extensions.setProductPrice
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.shopify.getFormattedTitle
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.pokos.ProductPrice
import co.belvirex.app.utils.pokos.ProductWithCollectionAndVariantId
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.utilities.constants.Parameters
import com.shopify.buy3.Storefront

/**
 * A bottom sheet of a product opened from a list: its image, title, price and promo banner, its options to choose a
 * variant from, and a done button that subclasses give their action. The host hears of the sheet's outcome through
 * fragment results: [CART_UPDATED_RESULT] when the cart changed, [SHOW_PRODUCT_DETAILS_RESULT] to open the product.
 */
abstract class QuickOpenProductDialogFragment : BaseBottomSheetDialogFragment<DialogQuickOpenProductBinding>() {

    /**
     * Request keys of the fragment results posted below; a host must register its result listener
     * under these same strings to hear the outcome.
     */
    companion object {
        const val CART_UPDATED_RESULT = "quick_open_product_cart_updated"
        const val SHOW_PRODUCT_DETAILS_RESULT = "quick_open_product_show_product_details"
    }

    /**
     * Built on first use in setupView, so getViewModel is not called before a view exists; the
     * fragment keeps the instance, so a recreated view is given the same adapter.
     */
    private val optionAdapter: QuickOpenProductOptionAdapter by lazy { QuickOpenProductOptionAdapter(getViewModel()) }

    protected val doneButton: ThemedBoundedButton get() = binding.doneButton

    /**
     * Called from the adapter, the click handler and observer setup at different times; all of
     * them must get the same instance, or clicks and events would reach a view model nobody
     * observes.
     */
    abstract fun getViewModel(): QuickOpenProductViewModel

    /** Hands the sheet's arguments to its view model */
    abstract fun processArguments()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        processArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogQuickOpenProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        registerObservers()
    }

    /**
     * Open for subclasses; an override that skips super leaves the options list without its
     * adapter and the details link without a click handler.
     */
    open fun setupView() {
        binding.optionsRecyclerView.adapter = optionAdapter
        binding.viewFullDetailsTextView.setSafeOnClickListener {
            // Only notifies the view model; the sheet navigates solely in
            // showProductDetailsObserver, once showProductDetailsEvent emits.
            getViewModel().onViewProductClicked()
        }
    }

    private fun registerObservers() {
        // apply lets the view model's LiveData properties resolve directly, while the this@
        // qualifier keeps the fragment as receiver of setupObserver, since plain this here is the
        // view model.
        getViewModel().apply {
            this@QuickOpenProductDialogFragment.setupObserver(productLiveData to ::productObserver)
            this@QuickOpenProductDialogFragment.setupObserver(productOptionsLiveData to ::productOptionsObserver)
            this@QuickOpenProductDialogFragment.setupObserver(productPriceLiveData to ::productPriceObserver)
            this@QuickOpenProductDialogFragment.setupObserver(productImageUrlLiveData to ::productImageUrlObserver)
            this@QuickOpenProductDialogFragment.setupObserver(promoBannerConfigLiveData to ::promoBannerConfigObserver)
            this@QuickOpenProductDialogFragment.setupSingleEventObserver(updateCartEvent to ::updateCartObserver)
            this@QuickOpenProductDialogFragment.setupObserver(showProductDetailsEvent to ::showProductDetailsObserver)
        }
    }

    private fun productObserver(product: Storefront.Product) {
        binding.titleTextView.text = product.getFormattedTitle()
    }

    private fun productOptionsObserver(productOptions: List<QuickOpenProductOptionViewItem>) {
        optionAdapter.productOptions = productOptions
    }

    private fun productPriceObserver(productPrice: ProductPrice) {
        binding.priceTextView.setProductPrice(
            product = productPrice.product,
            variantPrice = productPrice.variantPrice,
            variantComparedAtPrice = productPrice.variantCompareAtPrice,
            promoBannerConfig = productPrice.promoBannerConfig
        )
    }

    private fun productImageUrlObserver(url: String) {
        binding.productImageView.setUrlWithOwner(requireContext(), url)
    }

    private fun promoBannerConfigObserver(promoBannerConfig: PromoBannerConfig) {
        // Only ever shows the banner: nothing in this class hides it, so once a config arrives the
        // banner stays visible for the life of the view.
        binding.promoBannerTitleText.apply {
            text = promoBannerConfig.text
            setTextColor(promoBannerConfig.textColorInt)
            setBackgroundColor(promoBannerConfig.backgroundColorInt)
            visible()
        }
    }

    private fun updateCartObserver() {
        // The bundle is empty because the key alone tells the host the cart changed; the result is
        // posted before dismiss.
        setFragmentResult(CART_UPDATED_RESULT, Bundle())
        dismiss()
    }

    private fun showProductDetailsObserver(details: ProductWithCollectionAndVariantId) {
        setFragmentResult(
            SHOW_PRODUCT_DETAILS_RESULT, bundleOf(
                Parameters.PRODUCT to details.product,
                Parameters.VARIANT_ID to details.variantId,
                Parameters.COLLECTION_ID to details.collectionId
            )
        )
        dismiss()
    }
}
