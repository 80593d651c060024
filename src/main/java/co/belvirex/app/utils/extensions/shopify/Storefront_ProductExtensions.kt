package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.R
import co.belvirex.app.analytics.models.ProductAnalyticsModel
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.productoption.LegacyProductOption
import co.belvirex.app.models.productoption.LegacyProductOptionValue
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.constants.VideoConstants
import co.belvirex.app.utils.enums.ProductTagTypes
import co.belvirex.app.utils.extensions.containsAny
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.extensions.getTextBeforeDash
import co.belvirex.app.utils.extensions.legacyKirillCustomTitle
import co.belvirex.app.utils.extensions.legacyRemoveGenderPrefix
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.pokos.ProductTagData
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.ExternalVideo
import com.shopify.buy3.Storefront.ProductVariant
import com.shopify.buy3.Storefront.VideoSource
import java.math.BigDecimal

/**
 * Storefront Product Extensions for Belvirex
 */

/**
 * Gets all product variants objects sorted by price
 */
fun Storefront.Product.getVariantsObjects(): List<ProductVariant>? =
    variants?.edges?.map { edge -> edge.node }?.sortedBy { it.getCurrencyPrice() }

/**
 * Gets available product variants objects
 */
fun Storefront.Product.getAvailableVariants() =
    getVariantsObjects()?.filter { it.isAvailableForSale() } ?: emptyList()

/**
 * Gets product variants list
 */
fun Storefront.Product.getVariantsList(): List<String?> = getVariantsObjects()?.map { it.title } ?: emptyList()

/**
 * Gets the product price
 */
fun Storefront.Product.getPrice(): BigDecimal? = getVariantsObjects()?.firstOrNull()?.getCurrencyPrice()

/**
 * Gets the product compare at price
 */
fun Storefront.Product.getCompareAtPrice(): BigDecimal? = getVariantsObjects()?.firstOrNull()?.getCurrencyCompareAtPrice()

/**
 * Gets whether the product is available for sale or not
 */
fun Storefront.Product.isAvailableForSale(): Boolean = if (ShopifyStoreRepository.isCultureKings) {
    // For Culture Kings, the "marketing:force-sold-out" tag forces the product to be unavailable
    // even when Shopify reports it as available for sale.
    !tags.any { it == "marketing:force-sold-out" } && availableForSale
} else {
    availableForSale
}

/**
 * Gets product images objects
 */
fun Storefront.Product.getImagesObjects(): List<Storefront.Image> {
    var productImages = this.images.edges.map { it.node }
    val themeOptions = BelvirexConfiguration.themeOptions

    // The PDP-blocks alt-text filter takes precedence. The FIGS filter only applies when PDP
    // blocks are disabled. Both drop an image if its alt text contains any listed term, ignoring
    // case.
    if (themeOptions?.isPDPBlocksEnabled.orFalse()) {
        val excludedImageAltText = themeOptions?.excludedImageAltText.orEmpty()
        productImages = productImages.filter { !it.altText.containsAny(*excludedImageAltText.toTypedArray(), ignoreCase = true) }
    }
    else if (ShopifyStoreRepository.isFIGS) {
        productImages = productImages.filter { !it.altText.containsAny(*ShopifyConstants.figsFilteredAltTags, ignoreCase = true) }
    }
    return productImages
}

/**
 * Gets the url for product in shop
 */
fun Storefront.Product.getShopUrl(): String = "${BelvirexConfiguration.shop?.primaryDomain?.url}/products/$handle"

/**
 * Gets the image string url from product images objects
 */
fun Storefront.Product.getImage(): String? = getImagesObjects().firstOrNull()?.transformedSrc

/**
 * Gets product images string urls
 */
fun Storefront.Product.getImagesUrls(): List<String> = getImagesObjects().map { it.transformedSrc }

/**
 * Gets product variants raw ids
 */
fun Storefront.Product.variantsRawIds(rawIdHelper: RawIdHelperInterface): List<String> =
    getVariantsObjects()?.map { rawIdHelper.rawId(it) } ?: emptyList()

/**
 * Get the image string url from product images objects
 */
fun Storefront.Product.imageWithSize(size: Int): String? = getImagesObjects().firstOrNull()?.urlWithSize(size)

/**
 * Get the first product variants object
 */
fun Storefront.Product.getFirstVariant(): ProductVariant? = getVariantsObjects()?.firstOrNull()

/**
 * Gets the product variant from the product based on all selected options that match
 */
fun Storefront.Product.variantFromMatchingSelectedOptions(selectedOptions: List<Storefront.SelectedOption>): ProductVariant? {
    // Variants come sorted by ascending price, so the cheapest matching variant wins.
    return getVariantsObjects()?.firstOrNull { variant ->
        verifyVariantMatchesSelectedOptions(variant, selectedOptions)
    }
}

/** Returns true if there is an available product variant from matching the selected options */
fun Storefront.Product.hasAvailableVariantFromMatchingSelectedOptions(selectedOptions: List<Storefront.SelectedOption>): Boolean {
    return getAvailableVariants().any { variant ->
        verifyVariantMatchesSelectedOptions(variant, selectedOptions)
    }
}

/**
 * Checks whether every one of [selectedOptions] is among the available selected options of [variant]
 */
fun verifyVariantMatchesSelectedOptions(variant: ProductVariant, selectedOptions: List<Storefront.SelectedOption>): Boolean {
    // An empty selectedOptions list always matches, so the first variant is returned. Each
    // requested option only needs a name and value match somewhere among the variant's available
    // selected options.
    return selectedOptions.count { option ->
        variant.getAvailableSelectedOptions().any { it.name == option.name && it.value == option.value }
    } == selectedOptions.size
}

/**
 * Each product is paired with its cheapest variant, or with null when it has no variants.
 */
fun List<Storefront.Product>.asProductWithVariantList(): List<ProductWithVariant> {
    return this.map { product ->
        ProductWithVariant(product, product.getVariantsObjects()?.firstOrNull())
    }
}

fun Storefront.Product.getProductNameWithVendor(isVendorEnabled: Boolean): String {
    return "${if (isVendorEnabled) "$vendor - " else ""}${getFormattedTitle()}"
}

fun Storefront.Product.getFormattedTitle(): String {
    val customProductTitleMetafield = MetafieldRepository.getCustomProductTitleMetafield()
    val aliasedMetafield = customProductTitleMetafield?.alias?.let {
        getAliasedMetafield(it)
    }
    val themeOptions = BelvirexConfiguration.themeOptions
    // The metafield value replaces the title only when the theme enables a custom title and this
    // product actually carries the aliased metafield.
    if (themeOptions?.customProductTitle != null && aliasedMetafield != null) {
        return aliasedMetafield.value
    }
    if (themeOptions?.isPDPBlocksEnabled.orFalse()) {
        val productNameFormat = themeOptions?.productNameFormat

        var formattedTitle = title
        // This keeps only the text after the first occurrence of any filter term. With filter
        // "Women's" and title "Women's Scrub Top", the result is "Scrub Top". Terms go into the
        // regex unescaped, so regex metacharacters in them act as syntax. If nothing matches, the
        // title stays unchanged.
        productNameFormat?.filterText.orEmpty().takeIf { it.isNotEmpty() }?.let { filterList ->
            val regex = Regex(
                "(?<=(${filterList.joinToString("|") { it } })).*",
                RegexOption.IGNORE_CASE
            )
            formattedTitle = regex.find(formattedTitle)?.value?.trim() ?: formattedTitle
        }

        // The first occurrence of splitOn and its surrounding whitespace becomes a line break.
        // With "-", "Top - Navy" becomes "Top\nNavy". The keyword is also used as a raw regex.
        productNameFormat?.splitOn?.takeIf { it.isNotBlank() }?.let { splitKeyword ->
            formattedTitle = formattedTitle.replaceFirst("\\s*$splitKeyword\\s*".toRegex(), "\n").trim()
        }
        return formattedTitle
    } else {
        return legacyGetFormattedTitle(title)
    }
}

fun Storefront.Product.getAliasedMetafield(alias: String): Storefront.Metafield? {
    // This reads the response field stored under the alias key "metafield__<alias>". It yields
    // null when the field is absent or is not a Metafield.
    return this["metafield__$alias"] as? Storefront.Metafield
}

fun Storefront.Product.itemUrl(domain: String): String =
    "https://$domain/products/${handle}"

/**
 * The price is the cheapest variant's price.
 */
fun Storefront.Product.toProductAnalyticsModel(): ProductAnalyticsModel {
    return ProductAnalyticsModel(
        rawId = RawIdHelper.rawId(this),
        title = title,
        type = productType,
        price = getPrice(),
        handle = handle,
        tags = tags
    )
}

private fun legacyGetFormattedTitle(title: String): String {
    var formattedTitle = title
    if (ShopifyStoreRepository.isFIGS) {
        formattedTitle = title.legacyRemoveGenderPrefix()
    } else if (ShopifyStoreRepository.isKirill) {
        formattedTitle = title.legacyKirillCustomTitle()
    }
    return formattedTitle
}


/**
 * Filter out Style Number from product options for Kappa
 */
fun Storefront.Product.legacyFilterValidProductOptions(): List<Storefront.ProductOption> {
    // For Kappa, the "Style Number" option is never offered as a selectable row.
    val productOptionsFiltered: List<Storefront.ProductOption> =
        if (ShopifyStoreRepository.isKappa) {
            options.filter {
                it.name != "Style Number"
            }
        } else {
            options
        }

    return productOptionsFiltered
}

fun Storefront.Product.legacyGetProductTagData(): ProductTagData? {
    return when (legacyGetTagType()) {
        ProductTagTypes.CLEARANCE_TAG -> {
            ProductTagData(
                textRes = R.string.clearance_tag,
                textColorRes = R.color.white,
                backgroundRes = R.drawable.legacy_bg_right_rounded_tag_red
            )
        }
        ProductTagTypes.FINAL_SALE_TAG -> {
            ProductTagData(
                textRes = R.string.final_sale,
                textColorRes = R.color.price_red,
                backgroundRes = R.drawable.bg_right_rounded_tag_gray
            )
        }
        else -> null
    }
}

/**
 * Get whether the clearance tag can be shown for this product
 */
fun Storefront.Product.getLegacyShowClearanceTag(): Boolean {
    return this.tags.contains("Clearance") && ShopifyStoreRepository.isDressBarn
}

/**
 * Get whether the final sale tag can be shown for this product
 */
fun Storefront.Product.getLegacyShowFinalSaleTag(): Boolean {
    // Under Kotlin precedence this reads as "final sale" || ("FINALSALE" && isJluxlabel).
    return this.tags.contains("final sale") || this.tags.contains("FINALSALE") && ShopifyStoreRepository.isJluxlabel
}

/**
 * Determine which tag type to display for this product
 */
fun Storefront.Product.legacyGetTagType(): ProductTagTypes = when {
    this.getLegacyShowClearanceTag() -> ProductTagTypes.CLEARANCE_TAG
    this.getLegacyShowFinalSaleTag() -> ProductTagTypes.FINAL_SALE_TAG
    else -> ProductTagTypes.NONE
}


/**
 * Get the list of all rows for product options.
 * It **may** be IMPORTANT to get all the variants along with new product options
 * to be able to check which variants are actually available and which ones
 * are out of stock
 */
fun Storefront.Product.getLegacyProductOptions(
    variant: Storefront.ProductVariant?,
    productOptions: List<LegacyProductOption>?
): List<LegacyProductOption> {
    val productOptionsWithAvailableOptionsValues = legacyGetOptionsWithAvailableOptionsValues(variant, productOptions)

    // For Journelle, the color row is dropped, matched case-insensitively.
    val productOptionsFiltered = if (ShopifyStoreRepository.isJournelle) {
        productOptionsWithAvailableOptionsValues.filter { it.name?.lowercase() != "color" }
    } else {
        productOptionsWithAvailableOptionsValues
    }

    // If there is only one available option value for the product options
    // then set the option as selected.
    productOptionsFiltered.filter { it.values.size == 1 }.onEach {
        // Options with exactly one value are marked selected in place on the returned objects.
        it.selectionIndex = 0
    }
    return productOptionsFiltered
}

fun Storefront.Product.legacyGetProductOptionsFromSelectedOptions(
    variant: Storefront.ProductVariant
): List<LegacyProductOption> {
    val productOptions = getLegacyProductOptions(variant, null)

    variant.selectedOptions.onEach { selectedOption ->
        val option = productOptions.find { it.name == selectedOption.name }
        // indexOfFirst yields -1 when the variant's value is not among the option values, and that
        // -1 is stored as the selection.
        val index = option?.values?.indexOfFirst { it.value == selectedOption.value }
        option?.selectionIndex = index
    }

    return productOptions
}

fun Storefront.Product.legacyGetOptionsWithAvailableOptionsValues(
    selectedVariant: Storefront.ProductVariant?,
    currentOptions: List<LegacyProductOption>?
): List<LegacyProductOption> {
    // Given a variant, rows reflect only that variant. Without one, rows are merged across every
    // variant.
    selectedVariant?.let { variant ->
        return legacyGetProductOptionsForSelectedVariant(variant, currentOptions)
    } ?: run {
        return legacyGetProductOptionsForAllVariants(currentOptions)
    }
}

fun Storefront.Product.legacyGetProductOptionsForSelectedVariant(
    selectedVariant: Storefront.ProductVariant,
    currentOptions: List<LegacyProductOption>?
): List<LegacyProductOption> {
    // Pass in the variant in a list to get the list of all product options
    // for all variants and pick only the first product option from the list.
    return legacyGetProductOptionsForVariants(listOf(selectedVariant), currentOptions).first()
}

fun Storefront.Product.legacyGetProductOptionsForAllVariants(
    currentOptions: List<LegacyProductOption>?
): List<LegacyProductOption> {
    val variants = this.getVariantsObjects()
        ?: return emptyList()
    val productOptionsForVariants =
        legacyGetProductOptionsForVariants(variants, currentOptions)

    return legacyGetProductOptionsForAvailableOptions(productOptionsForVariants)
}

/**
 * Get the list of all rows for product options.
 * It's IMPORTANT to get all the variants along with new product options
 * to be able to check which variants are actually available and which ones
 * are out of stock
 */
fun Storefront.Product.legacyGetProductOptionsForVariants(
    variants: List<Storefront.ProductVariant>,
    currentOptions: List<LegacyProductOption>?
): List<List<LegacyProductOption>> {
    // Availability of each value is computed against all product variants, not only the ones
    // passed in. The passed variants only decide how many rows are produced.
    val productVariants = this.getVariantsObjects()
        ?: return emptyList()

    // This has been filtered to remove the "Style Number" for Kappa.
    var filteredProductOptions = legacyFilterValidProductOptions()

    // Use current options to store the selected option indices
    return variants.map { variant ->
        val selectedOptions = variant.getAvailableSelectedOptions()

        filteredProductOptions.map { productOption ->

            val values = productOption.getAvailableOptionValues(selectedOptions, productVariants)

            // The selection is carried over from currentOptions by option name. A value is flagged
            // selected only if it sits at that index and is available. The index itself is kept
            // even when that value is unavailable.
            val indexSelection = currentOptions?.find { it.name == productOption.name }?.selectionIndex
            val valuesList = productOption.legacyGetProductOptionValuesList(values, productVariants)
            valuesList.forEachIndexed { index, legacyProductOptionValue ->
                legacyProductOptionValue.selected =
                    indexSelection != null && index == indexSelection && legacyProductOptionValue.isAvailable
            }
            LegacyProductOption(
                productOption.name,
                valuesList,
                indexSelection
            )
        }
    }
}

private fun legacyGetProductOptionsForAvailableOptions(productsOptionForVariants: List<List<LegacyProductOption>>): List<LegacyProductOption> {
    // Option names are collected across all variants in first-seen order, and null names are
    // skipped.
    val distinctProductOptionNames = productsOptionForVariants.flatMap { it.mapNotNull { option -> option.name } }.distinct()
    return distinctProductOptionNames.map { productOptionName ->

        val currentOptionValues = mutableListOf<LegacyProductOptionValue>()
        productsOptionForVariants.forEach { variantOptions ->
            variantOptions.find { it.name == productOptionName }?.let { option ->
                currentOptionValues.addAll(option.values)
            }
        }

        // A value counts as available if any variant row has it available. Every copy of that
        // value is updated, so the copies agree before distinct() runs below.
        currentOptionValues.map { it.value }.distinct().map { optionValue ->
            val optionValues = currentOptionValues.filter { it.value == optionValue }
            val availabilityForSale = optionValues.any { it.isAvailable }
            optionValues.forEach { it.isAvailable = availabilityForSale }
        }

        // Merged options start with no selection.
        LegacyProductOption(
            productOptionName,
            currentOptionValues.distinct(),
            null
        )
    }
}

fun Storefront.Product.legacyGetProductColorName(): String {
    // If there is no available variant, the color comes from the merged all-variants options.
    // Without a color option or value, the formatted title is used.
    val firstAvailableVariant = getFirstAvailableVariant()
    val colorProductOption = legacyGetOptionsWithAvailableOptionsValues(
        firstAvailableVariant,
        null
    ).find { it.name?.lowercase() == "color" }
    val colorName = colorProductOption?.values?.firstOrNull()?.value
    return colorName ?: getFormattedTitle()
}

fun Storefront.Product.getLegacyProductOptionSpinnerTitle(): String {
    return if (ShopifyStoreRepository.isJournelle) {
        legacyGetProductColorName()
    } else if (ShopifyStoreRepository.isFIGS) {
        // For FIGS only the part of the color name before the dash is shown
        legacyGetProductColorName().getTextBeforeDash()
    } else {
        getFormattedTitle()
    }
}

fun Storefront.Product.getFirstAvailableVariantBySelectedOption(
    optionName: String,
    optionValue: String
): ProductVariant? {
    // One matching option pair is enough. Among several matches, the cheapest available variant is
    // returned.
    return getAvailableVariants().firstOrNull { variant ->
        variant.selectedOptions.any {
            it.name == optionName && it.value == optionValue
        }
    }
}

/**
 * Get the first available product variant object if exists
 */
fun Storefront.Product.getFirstAvailableVariant(): ProductVariant? {
    return getAvailableVariants().firstOrNull()
}

/**
 * Get Plus Size variants
 */
fun Storefront.Product.getPlusSizeVariants() = getVariantsObjects()?.filter { it.isPlusSize() }.orEmpty()

/**
 * Get Plus Size available variants
 */
fun Storefront.Product.getAvailablePlusSizeVariants() = getAvailableVariants().filter { it.isPlusSize() }

/**
 * Get the first available plus size variant if exists
 */
fun Storefront.Product.getFirstAvailablePlusSizeVariant(): ProductVariant? {
    return getAvailablePlusSizeVariants().firstOrNull()
}

/**
 * Get the first plus size variant if exists
 */
fun Storefront.Product.getFirstPlusSizeVariant(): ProductVariant? {
    return getPlusSizeVariants().firstOrNull()
}

/**
 * Check if product has plus size variant
 */
fun Storefront.Product.hasPlusSizeVariant(): Boolean {
    return getPlusSizeVariants().isNotEmpty()
}

/**
 * Get Available Variant from the product by id
 */
fun Storefront.Product.getAvailableVariant(
    variantId: String?,
    attemptToFilterPlusSize: Boolean = false,
    fallbackToFirstAvailable: Boolean = false
): ProductVariant? {

    // When nothing matches the id and fallback is allowed, the cheapest available variant is used.
    var currentVariant = getAvailableVariants().getFirstById(
        variantId,
        fallbackToFirstAvailable
    ) ?: if (fallbackToFirstAvailable) getFirstAvailableVariant() else null

    // For Fashion Nova, a plus-size match replaces the variant when requested. With no plus-size
    // match, the result becomes null unless fallback is allowed, in which case the earlier variant
    // is kept.
    currentVariant?.let { availableVariant ->
        if (attemptToFilterPlusSize &&
            ShopifyStoreRepository.isFashionNovaProd
        ) {
            getAvailablePlusSizeVariants().getFirstById(
                variantId,
                fallbackToFirstAvailable
            )?.let {
                currentVariant = it
            } ?: run {
                if (!fallbackToFirstAvailable) {
                    currentVariant = null
                }
            }
        }
        return currentVariant
    } ?: return null // We don't fallback to first available if it's null
}

/**
 * Get plus size images
 */
fun Storefront.Product.getPlusSizeImagesUrls(imageSize: Int? = null): List<String?> =
    getImagesObjects().mapNotNull { it.getPlusSizeImageUrl(imageSize) }

/**
 * Get first plus size image
 */
fun Storefront.Product.getFirstPlusSizeImageUrl(imageSize: Int? = null) = getPlusSizeImagesUrls(imageSize).firstOrNull()

/**
 * Get images
 */
fun Storefront.Product.getImagesUrls(isFromPlusSizeCollection: Boolean = false): List<String?> {
    val images = getPlusSizeImagesUrls()

    // Plus-size images are used only for Fashion Nova products opened from a plus-size collection,
    // and only when at least one exists. Otherwise all filtered image URLs are returned.
    return if (isFromPlusSizeCollection &&
        ShopifyStoreRepository.isFashionNovaProd &&
        images.isNotEmpty()
    ) {
        images
    } else {
        getImagesUrls()
    }
}

fun Storefront.Product.getImageUrl(variant: ProductVariant?, filterPlusSizeImages: Boolean, imageSize: Int = 400): String? {
    val variantImage = variant?.image?.urlWithSize(imageSize)
    val productImage = imageWithSize(imageSize)
    val plusSizeImage = getFirstPlusSizeImageUrl(imageSize)
    // A null variant counts as plus size here through orTrue.
    return if (
        filterPlusSizeImages
        && ShopifyStoreRepository.isFashionNovaProd
        && (variant?.isPlusSize()).orTrue()
        && plusSizeImage.isNullOrBlank()
        .not()
    ) {
        plusSizeImage
    } else {
        // The selected variant's own image is preferred over the product's first image.
        variantImage ?: productImage
    }
}

/**
* Determine whether or not a product contains only 1 variant
*/
fun Storefront.Product.hasOnlyOneVariant(): Boolean {
    // A product counts as single-variant when it has exactly one variant, or when its cheapest
    // variant's title contains "Default Title" or "Default".
    return if (this.getVariantsList().size == 1) {
        true
    } else {
        getVariantsList().firstOrNull()?.containsAny(*arrayOf("Default Title", "Default")).orFalse()
    }
}

/**
* Gets all product metafields
*/
fun Storefront.Product.getMetafieldsObjects(): List<Storefront.Metafield> = this.metafields.edges.map { it.node as Storefront.Metafield }

fun Storefront.Product.getProductVideoSource(): VideoSource? {
    // For each video, this prefers a supported 720x720 source, falling back to the first supported
    // one. Videos with no supported source are skipped, and the first remaining video in media
    // order is returned.
    val videoSources = media.edges.mapNotNull { edge ->
        (edge.node as? Storefront.Video)
            ?.sources
            ?.filter { videoSource -> videoSource.mimeType.equalsToAny(*VideoConstants.supportedMimeTypes.toTypedArray(), ignoreCase = true) }
            ?.let { videoSources ->
                videoSources.firstOrNull { videoSource -> videoSource.width == 720 && videoSource.height == 720 }
                    ?: videoSources.firstOrNull()
            }
    }

    return videoSources.firstOrNull()
}

fun Storefront.Product.getProductExternalVideoSource(): ExternalVideo? {
    // Only the first external video in media order is returned.
    return media.edges.mapNotNull { edge ->
        edge.node as? ExternalVideo
    }.firstOrNull()
}
