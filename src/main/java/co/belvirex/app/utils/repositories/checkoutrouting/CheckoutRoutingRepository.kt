/*
 * Decides which checkout flows and payment types to offer, based on app configuration, login
 * state, the current subtotal and the selected currency. checkoutOptions takes the first case that
 * matches: subscription products give web RECHARGE only. Native checkout with configured payment
 * methods gives one option per paymentOptions entry, routed native or web by isNativeCheckout.
 * Native checkout alone gives native credit card. Otherwise the result is web checkout. Every
 * value is a getter that is recomputed on each read, so results follow the current configuration
 * and repository state.
 */
package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.models.CheckoutOption
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.CheckoutNavigation
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.utilities.extensions.numbers.orZero

object CheckoutRoutingRepository {

    /**
     * Applies only when the selected currency is USD and the type is AFTER_PAY or QUAD_PAY. For
     * example, a USD subtotal of 20.0 hides AFTER_PAY, while 40.0 keeps it.
     */
    private const val MIN_SUBTOTAL_INSTALLMENT_PAYMENT = 35.0

    private val hasNativeCheckout: Boolean
        get() = BelvirexConfiguration.app?.nativeCheckout.orFalse()

    private val hasPaymentMethods: Boolean
        get() = !BelvirexConfiguration.app?.settings?.paymentMethods.isNullOrEmpty()

    private val isSignInRequired: Boolean
        get() = BelvirexConfiguration.app?.settings?.themeOptions?.getSignInRequired().orFalse() && !UserRepository.isUserLoggedIn()

    /**
     * True only when the theme option requires sign-in and no user is logged in. A missing
     * configuration counts as not required.
     */
    val shouldSignIn: Boolean
        get() = isSignInRequired && !UserRepository.isUserLoggedIn()

    val checkoutOptions: List<CheckoutOption>
        get() = when {
            // Checked first, so subscription products override any native checkout settings.
            CheckoutRepository.hasSubscriptionProducts -> listOf(
                CheckoutOption(CheckoutNavigation.WEB, PaymentType.RECHARGE)
            )
            hasNativeCheckout && hasPaymentMethods -> {
                checkoutOptionsForPayments
            }
            hasNativeCheckout -> {
                listOf(CheckoutOption(CheckoutNavigation.NATIVE, PaymentType.CREDIT_CARD))
            }
            else -> listOf(CheckoutOption(CheckoutNavigation.WEB, PaymentType.WEB_CHECKOUT))
        }

    val paymentOptions: List<PaymentType>
        get() {
            val paymentOptions = arrayListOf<PaymentType>()

            // Method names that fromPaymentMethod maps to null are skipped. Installment types
            // below the subtotal threshold are skipped here too.
            BelvirexConfiguration.app?.settings?.paymentMethods?.forEach { payment ->
                val paymentType = PaymentType.fromPaymentMethod(payment.name)

                if (paymentType != null && !shouldNotAddInstallmentPayment(paymentType)) {
                    paymentOptions.add(paymentType)
                }
            }

            // Appends the repository's installment type after the configured methods. There is no
            // check for an existing entry, so a type that is both configured and returned here is
            // listed twice.
            checkInstallmentPayment(paymentOptions = paymentOptions)

            // credit card is always offered, as the first option
            if (paymentOptions.isEmpty() || PaymentType.CREDIT_CARD !in paymentOptions) {
                // Inserting at index 0 shifts the other entries. For example, [AFTER_PAY] becomes
                // [CREDIT_CARD, AFTER_PAY]. A CREDIT_CARD that was already configured keeps its
                // original position.
                paymentOptions.add(0, PaymentType.CREDIT_CARD)
            }

            return paymentOptions
        }

    private val checkoutOptionsForPayments: List<CheckoutOption>
        get() = paymentOptions.map { paymentType ->
            val checkoutNavigation = if (paymentType.isNativeCheckout) {
                CheckoutNavigation.NATIVE
            } else {
                CheckoutNavigation.WEB
            }

            CheckoutOption(checkoutNavigation, paymentType)
        }

    /**
     * False whenever the theme option is unset, the type is null, or the type is native.
     */
    fun isFullWebCheckout(paymentType: PaymentType?): Boolean = BelvirexConfiguration.app?.settings?.themeOptions?.fullWebCheckout.orFalse()
            && paymentType != null
            && paymentType.isNativeCheckout.not()

    /**
     * With a null list nothing is added, but the repository is still queried. The type is added
     * only if installments are enabled and it passes the subtotal check.
     */
    fun checkInstallmentPayment(paymentOptions: MutableList<PaymentType>?) {
        if (InstallmentPaymentRepository.installmentPaymentIsEnabled()) {
            val paymentType = InstallmentPaymentRepository.getPaymentType()

            if (paymentType != null) {
                if (shouldNotAddInstallmentPayment(paymentType)) {
                    return
                }

                paymentOptions?.add(paymentType)
            }
        }
    }

    /**
     * All three conditions must hold. A subtotal of 20.0 in a non-USD currency keeps AFTER_PAY,
     * and a null subtotal counts as 0 through orZero.
     */
    private fun shouldNotAddInstallmentPayment(installmentPaymentType: PaymentType): Boolean =
        CheckoutRepository.finalSubtotal.orZero() < MIN_SUBTOTAL_INSTALLMENT_PAYMENT
            && MultiCurrencyRepository.isSelectedCurrencyCodeUSD()
            && installmentPaymentType equalsToAny arrayOf(PaymentType.AFTER_PAY, PaymentType.QUAD_PAY)
}
