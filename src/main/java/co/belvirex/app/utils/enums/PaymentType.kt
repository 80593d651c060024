/*
 * Lists the payment options with a label string resource, optional menu icon and logo drawables (0
 * when absent) and an optional method key string. The companion maps that key back to the
 * constant. isNativeCheckout is true only for CREDIT_CARD.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.DrawableRes
import co.belvirex.app.R

enum class PaymentType(
        val labelResource: Int,
        val menuIconResource: Int = 0,
        @DrawableRes val logoResource: Int = 0,
        val paymentMethod: String? = null
) {
    CREDIT_CARD(
            R.string.credit_card,
            R.drawable.ic_credit_card
    ),
    WEB_CHECKOUT(
            R.string.checkout
    ),
    AMAZON_PAY(
            R.string.amazon_pay,
            R.drawable.ic_amazon_pay,
            R.drawable.ic_amazonpay_logo,
            "amazon-pay"
    ),
    PAY_PAL(
            R.string.paypal,
            R.drawable.ic_pay_pal,
            R.drawable.ic_paypal_logo,
            "paypal-express"

    ),
    QUAD_PAY(
            R.string.zip,
            R.drawable.ic_zip,
            R.drawable.ic_zip_logo,
            "quadPay"
    ),
    AFTER_PAY(
            R.string.after_pay,
            R.drawable.ic_afterpay,
            R.drawable.ic_afterpay_logo,
            "afterPay"
    ),
    AFFIRM(
            R.string.affirm,
            R.drawable.ic_affirm,
            R.drawable.ic_affirm_logo,
            "affirm"
    ),
    SEZZLE(
            R.string.sezzle,
            R.drawable.ic_sezzle,
            R.drawable.ic_sezzle_logo,
            "sezzle"
    ),
    KLARNA(
            R.string.klarna,
            R.drawable.ic_klarna,
            R.drawable.ic_klarna_logo,
            "klarna"
    ),
    /**
     * Named argument so the menu icon and logo stay at their default 0.
     */
    RECHARGE(
            R.string.recharge,
            paymentMethod = "recharge"
    );

    companion object {
        /**
         * CREDIT_CARD and WEB_CHECKOUT both map from a null key, so the later one overwrites the
         * earlier; the filter then drops null and empty keys, leaving eight entries.
         */
        private val paymentMethodMap = values().associateBy { it.paymentMethod }.filter { !it.key.isNullOrEmpty() }

        /**
         * Exact, case-sensitive match: "paypal-express" gives PAY_PAL, while "PayPal-Express",
         * null or an unknown key gives null.
         */
        fun fromPaymentMethod(paymentMethod: String?) = paymentMethodMap[paymentMethod]
    }

    /**
     * The when has no else, so a new constant will not compile until it gets a branch here.
     */
    val isNativeCheckout: Boolean
        get() = when (this) {
            WEB_CHECKOUT -> false
            CREDIT_CARD -> true
            AMAZON_PAY -> false
            PAY_PAL -> false
            QUAD_PAY -> false
            RECHARGE -> false
            AFTER_PAY -> false
            AFFIRM -> false
            SEZZLE -> false
            KLARNA -> false
        }
}
