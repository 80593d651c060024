/*
 * Models a shipping field check as Valid or an Invalid case carrying an error message string
 * resource.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import co.belvirex.app.R

sealed class ShippingFieldValidation {

    object Valid : ShippingFieldValidation()

    sealed class Invalid(open val errorMessageRes: Int) : ShippingFieldValidation() {
        object StoreDoesNotShipToCountry : Invalid(
            errorMessageRes = R.string.does_not_ship_to_country_error
        )

        /**
         * The message comes from the caller, unlike the fixed store-wide one.
         */
        data class ProductDoesNotShipToCountry(@StringRes override val errorMessageRes: Int) :
            Invalid(errorMessageRes)
    }
}
