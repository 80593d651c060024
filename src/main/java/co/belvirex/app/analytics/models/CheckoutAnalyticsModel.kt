/*
 * Holds a checkout's ids, currency, totals and product list.
 */
package co.belvirex.app.analytics.models

import java.math.BigDecimal

data class CheckoutAnalyticsModel(
    val id: String?,
    val rawId: String?,
    val currencyCode: String?,
    val paymentDue: BigDecimal?,
    val subTotalPrice: Double?,
    val productCount: Int,
    val productList: List<String>,
) {
    /**
     * Set once at construction; it is null when paymentDue is null.
     */
    val paymentDueDouble: Double? = paymentDue?.toDouble()
}
