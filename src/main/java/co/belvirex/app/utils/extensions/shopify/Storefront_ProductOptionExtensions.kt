package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.productoption.LegacyProductOptionValue
import com.shopify.buy3.Storefront

/**
 * Storefront Product Option Extensions for Belvirex
 */

/**
 * Gets the values of this option that an available variant offers together with the other [selectedOptions]
 * (the selected value of this option itself is left out of the match)
 */
fun Storefront.ProductOption.getAvailableOptionValues(
    selectedOptions: List<Storefront.SelectedOption>,
    variants: List<Storefront.ProductVariant>
): List<String> {
    val otherSelectedOptions = selectedOptions.filter { it.name != name }
    return values.orEmpty().filter { value ->
        variants.any { variant ->
            val variantOptions = variant.selectedOptions.orEmpty()
            variant.isAvailableForSale() &&
                variantOptions.any { it.name == name && it.value == value } &&
                otherSelectedOptions.all { option -> variantOptions.any { it.name == option.name && it.value == option.value } }
        }
    }
}

/**
 * Gets the values of this option that some of the [variants] have, each one available when it is among [availableValues]
 */
fun Storefront.ProductOption.legacyGetProductOptionValuesList(
    availableValues: List<String>,
    variants: List<Storefront.ProductVariant>
): List<LegacyProductOptionValue> = values.orEmpty()
    .filter { value -> variants.any { variant -> variant.selectedOptions.orEmpty().any { it.name == name && it.value == value } } }
    .map { value -> LegacyProductOptionValue(value = value, isAvailable = availableValues.contains(value)) }
