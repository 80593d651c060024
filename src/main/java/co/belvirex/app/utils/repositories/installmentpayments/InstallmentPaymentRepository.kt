package co.belvirex.app.utils.repositories.installmentpayments

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.PaymentType

/**
 * The installment payment provider the settings offer at checkout (Afterpay, Zip, Klarna...)
 */
object InstallmentPaymentRepository {

    fun installmentPaymentIsEnabled(): Boolean = getPaymentType() != null

    fun getPaymentType(): PaymentType? =
        PaymentType.fromPaymentMethod(BelvirexConfiguration.settings?.installmentPayment?.name)
}
