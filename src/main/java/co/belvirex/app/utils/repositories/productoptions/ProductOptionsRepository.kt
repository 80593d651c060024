/*
 * Builds the selectable options for a Storefront product and decides whether one option value can
 * still be bought. The product's own options, minus those hidden by theme configuration and those
 * failing containsSelectableValues, come first. When requested, a single color option built from
 * related products is appended, and any option named like a color is dropped in its favour.
 * Availability of an ordinary value is found by merging it into the current selection map (option
 * name to value index) and searching the available variants for one matching every selected pair.
 * The color option is cached on the instance once it is built.
 */
package co.belvirex.app.utils.repositories.productoptions

import co.belvirex.app.R
import co.belvirex.app.models.productoption.ColoredProductOption
import co.belvirex.app.models.productoption.ColoredProductOptionValue
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.productoption.ProductOptionValue
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.enums.colorrelatedproducts.DisplayNameType
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.extensions.shopify.getAvailableVariants
import co.belvirex.app.utils.extensions.shopify.getFormattedTitle
import co.belvirex.app.utils.extensions.shopify.getImage
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.repositories.coloredproducts.ColoredProductsRepository
import co.belvirex.app.utils.repositories.coloredproducts.ColoredProductsRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import com.shopify.buy3.Storefront

class ProductOptionsRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val coloredProductsRepository: ColoredProductsRepositoryInterface = ColoredProductsRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : ProductOptionsRepositoryInterface {

    /**
     * Once set, this is returned on every later call whatever product is passed. It stays null
     * while fetches return nothing, so those calls fetch again.
     */
    private var coloredProductOption: ColoredProductOption? = null

    override suspend fun getProductOptions(
        product: Storefront.Product,
        withColoredProductOptions: Boolean
    ): List<ProductOption> {
        // Add productOptions related to the product
        val coloredProductsOption = if (withColoredProductOptions) getColoredProductsOption(product) else null
        // Order matters: hidden options are removed, the rest are wrapped, invalid or color-named
        // ones are filtered, and the color option, if any, always ends up last.
        return product.filterHiddenOptions().map { ProductOption(it.name, it.values.map { productOptionValue -> ProductOptionValue(productOptionValue) }) }.filterOutInvalidProductOptions(coloredProductsOption) + listOfNotNull(coloredProductsOption)
    }

    override fun isProductOptionValueAvailableForPurchase(
        product: Storefront.Product,
        productOptionValue: ProductOptionValue,
        productOption: ProductOption,
        productOptionsSelectionMap: Map<String, Int?>
    ) = if (productOptionValue is ColoredProductOptionValue) {
        // A colored value stands for a whole other product, so only that product's sale
        // availability counts and the current selection is ignored.
        productOptionValue.product.isAvailableForSale()
    } else {
        val selectedOptions = product.selectValueAndGetAllSelectedValues(
            selectedOption = productOption,
            selectedOptionValue = productOptionValue,
            productOptionsSelectionMap = productOptionsSelectionMap
        )
        // For example, with selection {Size: 1} and candidate Material "Wool", a variant qualifies
        // only if it carries both Size = the option's second value and Material = Wool. With no
        // selected pairs, all() is true, so any available variant is enough.
        product.getAvailableVariants().any { variant -> selectedOptions.all { variant.selectedOptions.any { variantOption -> variantOption.name == it.name && variantOption.value == it.value } } }
    }

    internal suspend fun getColoredProductsOption(product: Storefront.Product): ColoredProductOption? {
        // The fetch runs only when nothing is cached and the repository is enabled. Otherwise the
        // cached value, possibly null, is returned.
        if (coloredProductOption == null && coloredProductsRepository.isEnabled()) {
            val fetchedColoredProducts = fetchColoredProducts(product)
            // An empty result, including a failure swallowed by fetchColoredProducts, returns null
            // and caches nothing.
            if (fetchedColoredProducts.isEmpty()) {
                return null
            }

            coloredProductOption = ColoredProductOption(
                resourceRepository.getString(R.string.color),
                fetchedColoredProducts.map {
                    ColoredProductOptionValue(
                        it.getColoredProductTitle(),
                        it,
                        it.getImage()
                    )
                }
            )
        }

        return coloredProductOption

    }
    /**
     * Starts from the formatted title and falls back to it whenever a configuration step is
     * missing.
     */
    private fun Storefront.Product.getColoredProductTitle() = this.getFormattedTitle().run {
        // Apply display name logic if not null
        val relatedProductsConfig = belvirexConfiguration.themeOptions?.relatedProductsConfig
        val displayName = relatedProductsConfig?.displayName ?: return@run this
        val displayNameType = displayName.type ?: return@run this

        // The chosen value is then cut to the first match of the configured regex, if there is a
        // regex and it matches; otherwise it is kept whole.
        val displayNameValue = when (displayNameType) {
            DisplayNameType.PRODUCT_TITLE -> this
            // Takes the first value of the option whose name equals optionName, ignoring case.
            DisplayNameType.PRODUCT_OPTION -> this@getColoredProductTitle.options.find { option ->
                option.name.equals(
                    displayName.optionName,
                    ignoreCase = true
                )
            }?.values?.first() ?: this
            // Takes the whole first tag beginning with tagName, prefix included. For example,
            // tagName "color:" and tag "color:Navy" give "color:Navy" unless a regex trims it.
            DisplayNameType.PRODUCT_TAGS -> displayName.tagName?.let { tagKey ->
                this@getColoredProductTitle.tags.find { tag ->
                    tag.startsWith(tagKey)
                }
            } ?: this
        }

        // Return just the part matching the given Regex, if any
        return@run displayName.regex?.let { regExValue ->
            Regex(regExValue).find(displayNameValue)?.value
        } ?: displayNameValue
    }

    /**
     * The color-name filter applies only when a color option will be appended, so a product's own
     * color option survives otherwise.
     */
    private fun List<ProductOption>.filterOutInvalidProductOptions(coloredProductsOption: ColoredProductOption?) = filter { option ->
        option.containsSelectableValues()
    }.run {
        // Filter out ColoredOption since it's already added
        if (coloredProductsOption != null) {
            filterNot {
                it.name.equalsToAny(
                    *ShopifyConstants.COLOR_PRODUCT_OPTION_NAME, coloredProductsOption.name,
                    ignoreCase = true
                )
            }
        } else {
            this
        }
    }

    /**
     * Any Exception becomes an empty list, which getColoredProductsOption treats as having no
     * color option.
     */
    internal suspend fun fetchColoredProducts(product: Storefront.Product): List<Storefront.Product> = try {
        coloredProductsRepository.fetchColoredProducts(product)
    } catch (exception: Exception) {
        listOf()
    }

    private fun Storefront.Product.selectValueAndGetAllSelectedValues(
        selectedOption: ProductOption,
        selectedOptionValue: ProductOptionValue,
        productOptionsSelectionMap: Map<String, Int?>
    ) = this.selectOptionValue(selectedOption, selectedOptionValue, productOptionsSelectionMap).getSelectedOptionValues(this)

    private fun Storefront.Product.selectOptionValue(
        selectedOption: ProductOption,
        selectedOptionValue: ProductOptionValue,
        productOptionsSelectionMap: Map<String, Int?>
    ): Map<String, Int?> = productOptionsSelectionMap.toMutableMap().also {
        // Looks up the value's index by name; for values [S, M, L] and candidate M this stores 1.
        // A missing name (-1) stores null, which marks the option as unselected.
        it[selectedOption.name] = selectedOption.values.indexOfFirst { value -> value.name == selectedOptionValue.name }
            .takeIf { index -> index != -1 }
    }

    /**
     * Null indices are skipped. Each name is resolved among the visible options, and an unknown
     * name or out-of-range index drops that entry.
     */
    private fun Map<String, Int?>.getSelectedOptionValues(product: Storefront.Product) = this.mapNotNull { optionMap ->
        optionMap.value?.let { selectedValueIndex ->
            product.filterHiddenOptions()
                .find { it.name == optionMap.key }
                ?.values
                ?.getOrNull(selectedValueIndex)
                ?.let { SelectedOption(name = optionMap.key, value = it) }
        }
    }

    private data class SelectedOption(
        val name: String,
        val value: String
    )

    /**
     * Hidden names are matched exactly and case-sensitively. Missing theme options hide nothing.
     */
    private fun Storefront.Product.filterHiddenOptions() = options.filter {
        it.name !in belvirexConfiguration.themeOptions?.hiddenProductOptions.orEmpty()
    }
}
