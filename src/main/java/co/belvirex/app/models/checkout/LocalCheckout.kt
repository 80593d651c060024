/*
 * Pairs a checkout id with the payment type chosen for it.
 */
package co.belvirex.app.models.checkout

import co.belvirex.app.utils.enums.PaymentType

data class LocalCheckout(
    val id: String,
    val paymentType: PaymentType
)
