/*
 * Holds the display data for an installment payment dialog: a method name and logo value plus
 * title and description pairs for four sections.
 */
package co.belvirex.app.utils.pokos

data class InstallmentPaymentDialogData(
        val paymentMethodName: String,
        val paymentMethodLogo: Int,
        val paymentTitle: String,
        val paymentDescription: String,
        val choosePaymentTitle: String,
        val choosePaymentDescription: String,
        val howToPayTitle: String,
        val howToPayDescription: String,
        val whenToPayTitle: String,
        val whenToPayDescription: String
)
