/*
 * Shipping check that refuses any country other than US when a cart item carries the exact tag
 * "Ship Area_USA POLISH", reading items from the cart's live data.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

class UberChicDataSource(
    private val cartRepository: CartRepositoryInterface = CartRepository,
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : StoreDataSource(belvirexConfiguration) {

    override fun customValidation(countryCode: String): ShippingFieldValidation {
        // If the live data or its value is null, the loop is skipped and the result is Valid. The
        // first matching tag returns Invalid at once, ending both loops. The comparison is exact,
        // so "us" would be refused.
        cartRepository.productsLiveData?.value?.forEach { cartItem ->
            cartItem.product.tags.forEach { tag ->
                if (tag == "Ship Area_USA POLISH" && countryCode != "US") {
                    return ShippingFieldValidation.Invalid.ProductDoesNotShipToCountry(
                        errorMessageRes = R.string.restricted_shipping_country_error
                    )
                }
            }
        }

        return ShippingFieldValidation.Valid
    }

}
