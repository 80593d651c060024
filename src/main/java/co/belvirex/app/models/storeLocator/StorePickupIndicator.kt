/*
 * Holds an inventory indicator type together with a string key and a default string value.
 */
package co.belvirex.app.models.storeLocator

import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryIndicatorType

data class StorePickupIndicator(
    val type: BelvirexInventoryIndicatorType,
    val key: String,
    val defaultValue: String
)
