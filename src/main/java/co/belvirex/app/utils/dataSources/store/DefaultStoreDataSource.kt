/*
 * Store data source whose custom shipping check returns Valid for any country code, leaving all
 * other behaviour to StoreDataSource with the given configuration.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.pokos.ShippingFieldValidation

/**
 * Default Validation implementation that always returns ShippingFieldValidation.Valid
 */
class DefaultStoreDataSource(
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : StoreDataSource(belvirexConfiguration) {

    override fun customValidation(countryCode: String): ShippingFieldValidation {
        return ShippingFieldValidation.Valid
    }
}
