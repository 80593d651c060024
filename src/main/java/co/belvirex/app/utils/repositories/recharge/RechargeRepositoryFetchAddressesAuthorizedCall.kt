/*
 * Fetches addresses with a token supplied at call time, replaces RechargeRepository.addresses with
 * the result, then passes the same list to success. Errors reach failure unchanged.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource

class RechargeRepositoryFetchAddressesAuthorizedCall(
    private val success: ((List<CheckoutAddress>) -> Unit)?,
    private val failure: ((Throwable) -> Unit)?
) : (String) -> CancellableRequest {

    override fun invoke(authToken: String): CancellableRequest {
        return RechargeDataSource.fetchAddresses(authToken, {
            // The cache is replaced before success runs, so the callback already sees the new list
            // in the repository.
            RechargeRepository.addresses = it
            success?.invoke(it)
        },
            failure)
    }

}
