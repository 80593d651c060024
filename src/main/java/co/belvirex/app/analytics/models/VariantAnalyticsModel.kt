/*
 * Holds a variant's raw id, name and price, plus a Double copy of the price that is set at
 * construction.
 */
package co.belvirex.app.analytics.models

import java.math.BigDecimal

data class VariantAnalyticsModel(
    val rawId: String?,
    val name: String?,
    val price: BigDecimal?,
) {
    val priceDouble: Double? = price?.toDouble()
}
