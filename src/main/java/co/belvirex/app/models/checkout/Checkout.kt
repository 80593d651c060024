/*
 * Holds a checkout's state with nullable fields and empty-list defaults, and derives discount and
 * gift card totals from it.
 */
package co.belvirex.app.models.checkout

import java.math.BigDecimal

open class Checkout(
    open var id: String = "",
    open val webUrl: String? = null,
    open val ready: Boolean? = null,
    val email: String? = null,
    val requiresShipping: Boolean? = null,
    val shippingAddress: CheckoutAddress? = null,
    val shippingRates: List<ShippingRate> = emptyList(),
    val shippingLine: ShippingRate? = null,
    open val appliedDiscounts: List<Discount> = emptyList(),
    val appliedGiftCards: List<GiftCard> = emptyList(),
    val lineItems: List<LineItem> = emptyList(),
    open val total: Money? = null,
    open val subtotal: Money? = null,
    open val totalTax: Money? = null,
    val paymentDueV2: Money? = null
) {
    // Amount still to pay, as sent back in a payment's MoneyInput
    val paymentDue: String
        get() = (paymentDueV2 ?: total)?.amount ?: "0"

    /**
     * Picks the first discount marked applicable that has a code; a null applicable flag does not
     * qualify here.
     */
    val firstDiscountCodeIfApplicable: String?
        get() = appliedDiscounts.firstOrNull { it.applicable == true && it.code != null }?.code

    /**
     * Counts every discount not marked inapplicable, so a null flag still counts; amounts that are
     * null or not numeric add zero, e.g. 5.00, 2.50 and "x" sum to 7.50.
     */
    val totalDiscountsValue: BigDecimal
        get() = appliedDiscounts
            .filter { it.applicable != false }
            .fold(BigDecimal.ZERO) { total, discount -> total + (discount.amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }

    val totalGiftCardValue: BigDecimal
        get() = appliedGiftCards.fold(BigDecimal.ZERO) { total, giftCard -> total + (giftCard.amountUsedV2?.amountAsDecimal ?: BigDecimal.ZERO) }
}
