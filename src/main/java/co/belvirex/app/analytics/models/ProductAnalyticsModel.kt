/*
 * Holds a product's identifiers, type, price and tags.
 */
package co.belvirex.app.analytics.models

import java.math.BigDecimal

data class ProductAnalyticsModel(
    val rawId: String?,
    val title: String?,
    val type: String?,
    val price: BigDecimal?,
    val handle: String?,
    val tags: List<String>,
) {
    /**
     * Double copy of price, set at construction; null when price is null.
     */
    val priceDouble: Double? = price?.toDouble()
}
