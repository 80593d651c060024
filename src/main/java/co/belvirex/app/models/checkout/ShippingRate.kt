package co.belvirex.app.models.checkout

/**
 * Shipping option with its handle, display title and price as Money.
 */
data class ShippingRate(
    var handle: String? = null,
    var priceV2: Money? = null,
    var title: String? = null,
)
