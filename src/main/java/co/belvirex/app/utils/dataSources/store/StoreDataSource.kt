/*
 * Trims and upper-cases the country code, then rejects a blank code or one that is missing from
 * the shop's ship-to list. A code that passes goes to the subclass's customValidation.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import java.util.Locale

/**
 * Validates a shipping country: the shop must ship to it, then the store's own rules apply
 */
abstract class StoreDataSource(
    private val belvirexConfiguration: BelvirexConfigurationInterface
) {

    abstract fun customValidation(countryCode: String): ShippingFieldValidation

    fun validateShippingCountry(countryCode: String?): ShippingFieldValidation {
        val code = countryCode?.trim()?.uppercase(Locale.ROOT)
        if (code.isNullOrEmpty()) {
            return ShippingFieldValidation.Invalid.StoreDoesNotShipToCountry
        }
        val shipsToCountries = belvirexConfiguration.shop?.shipsToCountries
        // For example, " ca " becomes "CA" and must equal the name of an entry in
        // shipsToCountries; when the shop or its list is null, this check is skipped.
        if (shipsToCountries != null && shipsToCountries.none { it.name == code }) {
            return ShippingFieldValidation.Invalid.StoreDoesNotShipToCountry
        }
        return customValidation(code)
    }
}
