/*
 * Backs a quick product view for a Shopify product: it holds the product, the chosen variant and
 * the collection, and publishes price, option rows, image URL, promo banner and one-shot events as
 * LiveData. setupProduct stores the product, and updateSelectedVariant then rebuilds options,
 * image and price in viewModelScope. An option tap records the value's index in
 * productOptionsSelectionMap, rebuilds selected options from the current option rows, matches a
 * variant and calls updateSelectedVariant again. So option rows must be published before taps can
 * resolve to a variant.
 */
package co.belvirex.app.modules.quickopenproduct

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.productoption.LegacyProductOption
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.getCurrencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.getCurrencyPrice
import co.belvirex.app.utils.extensions.shopify.getFirstAvailableVariantBySelectedOption
import co.belvirex.app.utils.extensions.shopify.getFirstPlusSizeImageUrl
import co.belvirex.app.utils.extensions.shopify.getImage
import co.belvirex.app.utils.extensions.shopify.isPlusSize
import co.belvirex.app.utils.extensions.shopify.legacyGetOptionsWithAvailableOptionsValues
import co.belvirex.app.utils.extensions.shopify.legacyGetProductOptionsFromSelectedOptions
import co.belvirex.app.utils.extensions.shopify.variantFromMatchingSelectedOptions
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.ProductPrice
import co.belvirex.app.utils.pokos.ProductWithCollectionAndVariantId
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionValueViewItem
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepository
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepositoryInterface
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import com.shopify.buy3.Storefront
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every dependency defaults to a shared object except ProductOptionsRepository, which is created
 * fresh for each view model.
 */
abstract class QuickOpenProductViewModel(
    val cartRepository: CartRepositoryInterface = CartRepository,
    protected val promoEngineRepository: PromoEngineRepository = PromoEngineRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val productOptionsRepository: ProductOptionsRepositoryInterface = ProductOptionsRepository()
) : ViewModel() {

    /**
     * Null until updateSelectedVariant runs, and null again when a selection matches no variant.
     * While null, price has no variant prices and onViewProductClicked posts nothing.
     */
    protected var selectedVariant: Storefront.ProductVariant? = null

    var productLiveData = MutableLiveData<Storefront.Product>()

    val productPriceLiveData = MutableLiveData<ProductPrice>()
    val productOptionsLiveData = MutableLiveData<List<QuickOpenProductOptionViewItem>>()
    val productImageUrlLiveData = MutableLiveData<String>()
    val updateCartEvent = SingleLiveEvent<Unit>()
    val showProductDetailsEvent = SingleLiveEvent<ProductWithCollectionAndVariantId>()
    val promoBannerConfigLiveData = MutableLiveData<PromoBannerConfig>()

    /**
     * Reads productLiveData, so every handler sees whatever setupProduct stored; before that it is
     * null and the handlers do nothing.
     */
    private val product: Storefront.Product?
        get() {
            return productLiveData.value
        }

    var collection: Storefront.Collection? = null
        protected set

    /**
     * Shared by both option builders, the availability check and generateSelectedOptions; entries
     * persist between calls and are overwritten key by key.
     */
    private val productOptionsSelectionMap =
        mutableMapOf<String, Int?>() // option name to index of the selected value

    fun onProductOptionValueClicked(
        updatedProductOption: QuickOpenProductOptionViewItem,
        updatedProductOptionValue: QuickOpenProductOptionValueViewItem
    ) {
        updateSelectedProductOption(updatedProductOption, updatedProductOptionValue)
    }

    /**
     * Returns null, leaving the selection map untouched, when there is no product or no in-stock
     * variant has the clicked value. Otherwise the variant comes from the clicked value alone, and
     * the following option rebuild resets the map from that variant's own selections.
     */
    fun onUnavailableOptionValueClicked(
        updatedProductOption: QuickOpenProductOptionViewItem,
        updatedProductOptionValue: QuickOpenProductOptionValueViewItem
    ): Job? = product?.let {
        // Find the first in-stock variant with the clicked option value and use it.
        it.getFirstAvailableVariantBySelectedOption(
            updatedProductOption.name, updatedProductOptionValue.name
        )?.let { firstInStockVariant ->
            setProductOptionSelection(updatedProductOption, updatedProductOptionValue)
            updateSelectedVariant(it, firstInStockVariant)
        }
    }

    fun onViewProductClicked() {
        // The event fires only when both product and selected variant exist; a missing collection
        // just gives a null collectionId.
        val variantId = selectedVariant?.let { rawIdHelper.rawId(it) }
        val collectionId = collection?.let { rawIdHelper.rawId(it) }
        product.safeLet(variantId) { product: Storefront.Product, unwrappedVariantId: String ->
            showProductDetailsEvent.postValue(
                ProductWithCollectionAndVariantId(
                    product = product,
                    variantId = unwrappedVariantId,
                    collectionId = collectionId
                )
            )
        }
    }

    protected fun setupProduct(product: Storefront.Product) {
        // Assigned with value, not postValue, so it is set synchronously and must be called on the
        // main thread; the banner is then read from the same product.
        productLiveData.value = product
        setupPromoBannerConfig(product)
    }

    /**
     * The variant is stored before anything else so the image and price steps read the new one.
     * With a null variant the option rows and selection map keep their previous contents.
     */
    protected fun updateSelectedVariant(product: Storefront.Product, newSelectedVariant: Storefront.ProductVariant?) = viewModelScope.launch {
        selectedVariant = newSelectedVariant

        // The image and price are still updated when no variant matches the selection
        newSelectedVariant?.also {
            setupProductOptions(product, it)
        }

        updateProductImageUrl()

        // An override of getProductPrice may return null, in which case the last posted price
        // stays.
        getProductPrice(product)?.also {
            productPriceLiveData.postValue(it)
        }
    }

    /**
     * Variant prices are null when no variant is selected; the promo config is looked up for each
     * call.
     */
    protected open fun getProductPrice(product: Storefront.Product?): ProductPrice? =
        product?.let {
            ProductPrice(
                product = it,
                variantPrice = selectedVariant?.getCurrencyPrice(),
                variantCompareAtPrice = selectedVariant?.getCurrencyCompareAtPrice(),
                promoBannerConfig = promoEngineRepository.getPromoConfig(it)
            )
        }

    private fun updateSelectedProductOption(
        updatedProductOption: QuickOpenProductOptionViewItem,
        updatedProductOptionValue: QuickOpenProductOptionValueViewItem
    ) {
        // The clicked value must be recorded first so it is part of the generated selection. For
        // example, map {Size:1} plus a click on Color's third value gives {Size:1, Color:2}, then
        // selected options Size=values[1].name and Color=values[2].name, then the matching variant
        // or null.
        setProductOptionSelection(updatedProductOption, updatedProductOptionValue)

        val selectedOptions = generateSelectedOptions()
        val variant = product?.variantFromMatchingSelectedOptions(selectedOptions)

        product?.also {
            updateSelectedVariant(it, variant)
        }
    }

    private fun setProductOptionSelection(
        updatedProductOption: QuickOpenProductOptionViewItem,
        updatedProductOptionValue: QuickOpenProductOptionValueViewItem
    ) {
        // The value is located by name in the option's own list; when not found, -1 becomes null
        // and the option is left out of generated selections.
        productOptionsSelectionMap[updatedProductOption.name] =
            updatedProductOption.values.indexOfFirst { it.name == updatedProductOptionValue.name }
                .takeIf { currentIndex -> currentIndex != -1 }
    }

    private fun updateProductImageUrl() {
        // The variant image is preferred, then the product image. When isFashionNovaProd is set
        // and the variant is plus-size, the first plus-size image replaces both if one exists.
        val isFashionNovaFlow = shopifyStoreRepository.isFashionNovaProd
        val variantImageUrl = selectedVariant?.image?.originalSrc
        var newUrl = variantImageUrl ?: product?.getImage()

        if (isFashionNovaFlow && selectedVariant?.isPlusSize().orFalse()) {
            product?.getFirstPlusSizeImageUrl()?.let {
                newUrl = it
            }
        }

        productImageUrlLiveData.postValue(newUrl)
    }

    private suspend fun setupProductOptions(
        product: Storefront.Product,
        variant: Storefront.ProductVariant
    ) {
        // Assigned with value, which relies on viewModelScope running on the main thread. A null
        // themeOptions or flag falls back to the legacy path.
        productOptionsLiveData.value = if (!belvirexConfiguration.themeOptions?.isPDPBlocksEnabled.orFalse()) {
            getLegacyProductOptionViewItems(product, variant)
        } else {
            getProductOptionViewItems(product, variant)
        }
    }

    /**
     * Options containing the default title are dropped. The map is filled twice: first from the
     * variant's selected options by name, possibly with null, then each option's non-null
     * selectionIndex overwrites its entry. A null option name is stored under the key "".
     */
    private fun getLegacyProductOptionViewItems(product: Storefront.Product, variant: Storefront.ProductVariant): List<QuickOpenProductOptionViewItem> {
        val productOptions = product
            .legacyGetOptionsWithAvailableOptionsValues(
                selectedVariant = variant,
                currentOptions = product.legacyGetProductOptionsFromSelectedOptions(variant)
            )
            .filter {
                !it.containsDefaultTitle()
            }

        setupProductOptionsSelectionMapLegacy(variant, productOptions)

        return productOptions.map { productOptionItem ->
            productOptionItem
                .selectionIndex
                ?.also { selectedIndex ->
                    productOptionsSelectionMap[productOptionItem.name.orEmpty()] = selectedIndex
                }

            QuickOpenProductOptionViewItem(
                // Do not show option names if there are none
                name = productOptionItem.name ?: "",
                values = productOptionItem
                    .values
                    .map {
                        QuickOpenProductOptionValueViewItem(
                            name = it.value.orEmpty(),
                            isSelected = it.selected,
                            isAvailableForPurchase = it.isAvailable
                        )
                    }
            )
        }
    }

    /**
     * The selection map is set from the variant before the rows are built because each
     * availability check receives that map.
     */
    private suspend fun getProductOptionViewItems(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
    ): List<QuickOpenProductOptionViewItem> {
        val productOptions = productOptionsRepository.getProductOptions(product, withColoredProductOptions = false)

        setupProductOptionsSelectionMapFromVariant(variant = variant, productOptions = productOptions)

        return productOptions.map { productOption ->
            val productOptionValues = productOption.values

            QuickOpenProductOptionViewItem(
                name = productOption.name,
                values = productOptionValues.mapIndexed { index, optionValue ->
                    val isProductOptionValueAvailable = productOptionsRepository.isProductOptionValueAvailableForPurchase(
                        product = product,
                        productOptionValue = optionValue,
                        productOption = productOption,
                        productOptionsSelectionMap = productOptionsSelectionMap
                    )
                    // A value is marked selected when its position equals the stored index for its
                    // option name.
                    val isProductOptionValueSelected = (productOptionsSelectionMap[productOption.name] == index)

                    QuickOpenProductOptionValueViewItem(
                        name = optionValue.name,
                        isSelected = isProductOptionValueSelected,
                        isAvailableForPurchase = isProductOptionValueAvailable
                    )
                }
            )
        }
    }

    /**
     * Indices are collected first and only non-null ones are written, so a variant value missing
     * from the option list keeps the earlier entry. For example, variant Size=M against values [S,
     * M, L] stores Size:1.
     */
    private fun setupProductOptionsSelectionMapFromVariant(variant: Storefront.ProductVariant, productOptions: List<ProductOption>) {
        val selectedIndexedPairs = mutableMapOf<String, Int?>()

        variant.selectedOptions.orEmpty().forEach { selectedOption ->

            selectedOption.name?.also { selectedOptionName ->
                productOptions.firstOrNull { it.name == selectedOptionName }
                    ?.let { matchedProductOption ->
                        val selectedIndex = matchedProductOption.values
                            .indexOfFirst { it.name == selectedOption.value }
                            .takeIf { it != -1 }
                        selectedIndexedPairs[selectedOptionName] = selectedIndex
                    }
            }
        }

        // Purpose is to assign selected index in productOptionsSelectionMap
        selectedIndexedPairs.forEach { pair ->
            pair.value?.also { selectedIndex ->
                productOptionsSelectionMap[pair.key] = selectedIndex
            }
        }
    }

    /**
     * Unlike the non-legacy path, every pair is written, including null indices, which clears the
     * selection for options the variant names but the list lacks.
     */
    private fun setupProductOptionsSelectionMapLegacy(variant: Storefront.ProductVariant, productOptions: List<LegacyProductOption>) {
        val selectedIndexedPairs = variant.selectedOptions.orEmpty().map { selectedOption ->
            selectedOption.name to productOptions.firstOrNull { it.name == selectedOption.name }?.selectionIndex
        }

        // Purpose is to assign selected index in productOptionsSelectionMap
        selectedIndexedPairs.forEach { pair ->
            productOptionsSelectionMap[pair.first] = pair.second
        }
    }

    /**
     * Built from the published option rows, not from the product. Options without a stored index
     * are skipped, and the result is empty before rows exist.
     */
    private fun generateSelectedOptions(): List<Storefront.SelectedOption> {
        return productOptionsLiveData.value?.mapNotNull { productOptionViewItem ->
            val selectedOptionIndex = productOptionsSelectionMap[productOptionViewItem.name]

            selectedOptionIndex?.let {
                Storefront.SelectedOption().apply {
                    setName(productOptionViewItem.name)
                    setValue(productOptionViewItem.values[it].name)
                }
            }
        } ?: emptyList()
    }

    /**
     * The banner LiveData is set only when the engine is enabled, a config exists and its position
     * is ABOVE_TITLE; otherwise its earlier value is left as is.
     */
    private fun setupPromoBannerConfig(product: Storefront.Product) {
        val promoConfig = promoEngineRepository.getPromoConfig(product)
        if (promoEngineRepository.isEnabled() && promoConfig != null &&
            promoConfig.position == PromoBannerPosition.ABOVE_TITLE) {
            promoBannerConfigLiveData.value = promoConfig
        }
    }
}
