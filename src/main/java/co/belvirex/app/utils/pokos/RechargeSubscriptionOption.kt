/*
 * Describes one purchase option by its type and price, with optional discount and delivery
 * interval details.
 */
package co.belvirex.app.utils.pokos

import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit

/**
 * Only purchaseType and price have no defaults, and price may still be null.
 */
data class RechargeSubscriptionOption(
    val purchaseType: PurchaseType,
    val price: String?,
    val discountedPrice: String? = null,
    val orderIntervalUnit: RechargeOrderIntervalUnit? = null,
    val orderInterval: Int? = null,
    val discountAmount: Double? = null
)
