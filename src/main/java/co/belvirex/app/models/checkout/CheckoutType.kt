/*
 * Lists the checkout methods, each carrying a raw string identifier, and maps a PaymentType to its
 * matching checkout method. Every PaymentType not named in the `when` falls into the else branch
 * and maps to UNKNOWN, so new payment types need an entry here to be recognised.
 */
package co.belvirex.app.models.checkout

import co.belvirex.app.utils.enums.PaymentType

enum class CheckoutType(val rawValue: String) {
    AMAZON_PAY("amazonPay"),
    CREDIT_CARD("creditCard"),
    PAY_PAL("payPal"),
    QUAD_PAY("quadPay"),
    RECHARGE("recharge"),
    WEB("webCheckout"),
    AFTER_PAY("afterPay"),
    AFFIRM("affirm"),
    SEZZLE("sezzle"),
    KLARNA("klarna"),
    UNKNOWN("unknown");

    companion object {
        fun getFromPaymentType(paymentType: PaymentType): CheckoutType = when (paymentType) {
            PaymentType.CREDIT_CARD -> CREDIT_CARD
            PaymentType.WEB_CHECKOUT -> WEB
            PaymentType.AMAZON_PAY -> AMAZON_PAY
            PaymentType.PAY_PAL -> PAY_PAL
            PaymentType.RECHARGE -> RECHARGE
            PaymentType.QUAD_PAY -> QUAD_PAY
            PaymentType.AFTER_PAY -> AFTER_PAY
            PaymentType.AFFIRM -> AFFIRM
            PaymentType.SEZZLE -> SEZZLE
            PaymentType.KLARNA -> KLARNA
            else -> UNKNOWN
        }
    }
}
