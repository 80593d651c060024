/*
 * Sends an edited address with a token supplied at call time and hands the returned address to
 * RechargeRepository.updateAddressesList. It then passes that address to success. Errors reach
 * failure unchanged.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource

class RechargeRepositoryUpdateAddressAuthorizedCall(
    private val address: CheckoutAddress,
    private val success: ((CheckoutAddress) -> Unit)?,
    private val failure: ((Throwable) -> Unit)?
) : (String) -> CancellableRequest {

    override fun invoke(authToken: String): CancellableRequest {
        return RechargeDataSource.updateAddress(authToken, address, {
            // This runs before success, so the callback fires after the repository has been given
            // the returned address.
            RechargeRepository.updateAddressesList(it)
            success?.invoke(it)
        },
            failure)
    }

}
