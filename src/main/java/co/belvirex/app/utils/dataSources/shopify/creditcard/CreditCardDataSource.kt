/*
 * Sends a card to the shop's card vault and hands back the vault id or an exception through
 * callbacks, returning a cancellable handle.
 */
package co.belvirex.app.utils.dataSources.shopify.creditcard

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.sealeds.exceptions.AsyncException

import okhttp3.HttpUrl

object CreditCardDataSource {

    /**
     * Stores the card in the shop's card vault and hands the vault id to [onSuccess]
     */
    fun vaultCreditCard(
        creditCard: CreditCard,
        onSuccess: (vaultId: String) -> Unit,
        onException: (Exception) -> Unit
    ): CancellableRequest {
        val cardVaultUrl = BelvirexConfiguration.paymentSettings?.cardVaultUrl
        // The root of the vault URL becomes the Retrofit base URL, and the full URL is passed to
        // each call through @Url.
        val cardVaultHost = cardVaultUrl?.let { HttpUrl.parse(it)?.resolve("/") }
        if (cardVaultUrl == null || cardVaultHost == null) {
            onException(AsyncException.NullDataException("The shop has no card vault URL"))
            // A missing or unparseable vault URL fails at once, and the returned adapter wraps no
            // call.
            return CancellableCallAdapter<CreditCardVaultResponse>(null)
        }

        val call = RetrofitHelper.createClient(cardVaultHost.toString())
            .create(CreditCardVaultService::class.java)
            .vaultCreditCard(cardVaultUrl, CreditCardVaultRequest(VaultCreditCard(creditCard)))

        call.runService(
            success = { response ->
                response.id?.let(onSuccess)
                    ?: onException(AsyncException.NullDataException("The card vault returned no id"))
            },
            error = { onException(it as? Exception ?: Exception(it)) }
        )

        return CancellableCallAdapter(call)
    }
}
