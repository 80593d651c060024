package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.ProductVariant
import java.math.BigDecimal

/**
 * Storefront Product Variant Extensions for Belvirex
 */

/**
 * Gets the variant price, in the currency prices are shown in (the shop's, which Storefront prices are in)
 */
fun ProductVariant.getCurrencyPrice(): BigDecimal = BigDecimal(priceV2.amount)

/**
 * Gets the variant compare at price, in the currency prices are shown in; zero when it has none
 */
fun ProductVariant.getCurrencyCompareAtPrice(): BigDecimal = compareAtPriceV2?.amount?.let { BigDecimal(it) } ?: BigDecimal.ZERO

/**
 * Gets whether the variant is available for sale or not
 */
fun ProductVariant.isAvailableForSale(): Boolean = availableForSale == true

/**
 * Gets the selected options of the variant when it is available for sale, none otherwise
 */
fun ProductVariant.getAvailableSelectedOptions(): List<Storefront.SelectedOption> =
    if (isAvailableForSale()) selectedOptions.orEmpty() else emptyList()

/**
 * Gets whether the variant is a plus size (1X, 2X, 3X...) or not
 */
fun ProductVariant.isPlusSize(): Boolean = selectedOptions.orEmpty().any {
    it.name.equalsToAny(ShopifyConstants.SIZE_PRODUCT_OPTION_NAME, ignoreCase = true) &&
        it.value?.trim()?.matches(ShopifyConstants.plusSizeOptionValueRegex) == true
}

/**
 * Gets the variant with the raw id [variantId], or, when there is none and [fallbackToFirstAvailable] is set,
 * the first one available for sale
 */
fun List<ProductVariant>.getFirstById(variantId: String?, fallbackToFirstAvailable: Boolean): ProductVariant? =
    firstOrNull { variantId != null && RawIdHelper.rawId(it) == variantId }
        ?: if (fallbackToFirstAvailable) firstOrNull { it.isAvailableForSale() } else null
