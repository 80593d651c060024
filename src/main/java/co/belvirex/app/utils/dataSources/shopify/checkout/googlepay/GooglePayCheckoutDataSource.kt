/*
 * Runs the Google Pay steps of a Shopify checkout: one mutation applies the masked wallet to the
 * checkout, and another pays it with a token taken from the full wallet. Completion must happen in
 * order. The buyer's email goes onto the checkout first, then the tokenized payment is submitted,
 * and then the payment is polled until it reports ready. Network calls go through ShopifyHelper,
 * and checkout and payment results come back as app models.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.googlepay

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.asPayment
import co.belvirex.app.utils.extensions.shopify.getMailingAddressInput

import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.buy3.pay.PayAddress
import com.shopify.buy3.pay.PayCart
import com.shopify.buy3.pay.PayHelper
import com.shopify.graphql.support.ID

object GooglePayCheckoutDataSource : BaseCheckoutDataSource(), GooglePayCheckoutDataSourceInterface {

    /**
     * Updates checkout with provided masked wallet
     */
    override suspend fun updateCheckout(id: String, maskedWallet: MaskedWallet): Checkout {
        val query = CheckoutQueries.updateCheckoutQuery(ID(id), maskedWallet)
        val mutation = ShopifyHelper.mutationCancellableCall(query)
        // The result comes from the shipping-address update field, so the masked wallet is applied
        // as a shipping address change.
        return mutation.checkoutShippingAddressUpdateV2.checkout.asCheckout()
    }

    /**
     * Completes checkout with the provided FullWallet
     */
    override suspend fun completeCheckout(
        checkout: Checkout,
        fullWallet: FullWallet,
        payCart: PayCart,
        currencyCode: String
    ): Payment {
        val paymentToken = PayHelper.extractPaymentToken(
            fullWallet,
            "BArzZaqfqOb2IB40g4vbsKtvfSKpQlTsA4MmoRmAVlmSBxMq0R7IhQQsCh6tAUcwqCV3ZD3fsqKGDKpbXQSFNeo="
        )
        // The billing address from the full wallet becomes the mailing address on the payment
        // input.
        val address = PayAddress.fromUserAddress(fullWallet.buyerBillingAddress)

        // The amount is the cart total as a string. Currency codes that don't name a
        // Storefront.CurrencyCode constant make valueOf throw before any network call.
        val paymentInput = Storefront.TokenizedPaymentInputV2(
            Storefront.MoneyInput(
                payCart.totalPrice.toString(),
                Storefront.CurrencyCode.valueOf(currencyCode)
            ),
            paymentToken.token,
            address.getMailingAddressInput(),
            "android_pay",
            paymentToken.token
        ).setIdentifier(paymentToken.publicKeyHash)

        // The email is written to the checkout before payment, so completion sees the wallet's
        // email.
        CheckoutDataSource.updateCheckout(checkout.id, fullWallet.email)
        return completeCheckout(checkout, paymentInput)
    }

    private suspend fun completeCheckout(
        checkout: Checkout,
        paymentInput: Storefront.TokenizedPaymentInputV2
    ): Payment {
        val query = CheckoutQueries.completeCheckoutQuery(ID(checkout.id), paymentInput)
        val mutation = ShopifyHelper.mutationCancellableCall(query)
        val payment = mutation.checkoutCompleteWithTokenizedPaymentV2.payment

        // A payment that is ready on the first response is returned at once, with no polling.
        if (payment?.ready == true) return payment.asPayment()

        val paymentQuery = CheckoutQueries.retrievePaymentQuery(payment?.id)
        // Retry while the call fails or the payment is not ready yet
        val result = ShopifyHelper.observableCallWithRetry(paymentQuery) {
            // Returning true asks for another attempt, so polling stops on a successful response
            // whose Payment node reports ready.
            it is GraphCallResult.Failure ||
                ((it as? GraphCallResult.Success)?.response?.data?.node as? Storefront.Payment)?.ready != true
        }

        // The cast expects the node to be a Payment, as the retry condition requires.
        return (result.node as Storefront.Payment).asPayment()
    }

}
