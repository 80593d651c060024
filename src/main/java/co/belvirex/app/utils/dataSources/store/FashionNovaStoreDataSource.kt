/*
 * Shipping check that rejects a country when the cart holds an item tagged Beauty and the country
 * code is neither US nor CA.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

/**
 * Rejects shipping of beauty items to countries other than US and CA.
 */

class FashionNovaStoreDataSource(
    private val cartRepository: CartRepositoryInterface = CartRepository,
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : StoreDataSource(belvirexConfiguration) {

    // Country restricted tags
    companion object {
        private const val TAG_BEAUTY = "Beauty"
    }

    override fun customValidation(countryCode: String): ShippingFieldValidation {
        // The lambda scans every cart product's tags case-insensitively, so "beauty" also matches.
        // It runs only when the when branch invokes it.
        val hasBeautyItemInCart = { cartRepository.products.any { it.product.tags.any { tag -> tag.equals(TAG_BEAUTY, true) } } }

        // US and CA is allowed
        return when {
            // Example: a cart with a Beauty-tagged item and code "GB" gets
            // ProductDoesNotShipToCountry with the beauty error text, while an empty cart or code
            // "US" gives Valid.
            hasBeautyItemInCart.invoke() && countryCode.equalsToAny(arrayOf("US", "CA")).not() ->
                ShippingFieldValidation.Invalid.ProductDoesNotShipToCountry(errorMessageRes = R.string.beauty_items_error)
            else -> ShippingFieldValidation.Valid
        }
    }

}
