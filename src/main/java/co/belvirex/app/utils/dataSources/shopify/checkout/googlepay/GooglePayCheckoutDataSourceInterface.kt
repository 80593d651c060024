/*
 * Declares the Google Pay steps added to the base checkout calls: a checkout is updated from the
 * masked wallet, then completed with the full wallet, pay cart and currency code, which yields a
 * Payment.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.googlepay

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSourceInterface

import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.pay.PayCart

interface GooglePayCheckoutDataSourceInterface : BaseCheckoutDataSourceInterface {

    suspend fun updateCheckout(id: String, maskedWallet: MaskedWallet): Checkout

    suspend fun completeCheckout(
        checkout: Checkout,
        fullWallet: FullWallet,
        payCart: PayCart,
        currencyCode: String
    ): Payment
}
