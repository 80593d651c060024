/*
 * Parses an installment provider name into its constant and returns null for unknown or null
 * input.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

enum class InstallmentProviderVendor {
    AFTERPAY,
    SEZZLE,
    KLARNA,
    QUADPAY,
    AFFIRM;

    companion object {
        /**
         * Matching is exact and case-sensitive, with camelCase keys, so "afterpay" or "QuadPay"
         * returns null.
         */
        fun fromString(value: String?) = when (value) {
            "afterPay" -> AFTERPAY
            "sezzle" -> SEZZLE
            "klarna" -> KLARNA
            "quadPay" -> QUADPAY
            "affirm" -> AFFIRM
            else -> null
        }
    }
}
