/*
 * Reassigns a subscription to an address with a token supplied at call time and stores the
 * returned subscription. It then reports success with its address id, or failure when the response
 * carries none.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource

class RechargeRepositoryUpdateSubscriptionAddressAuthorizedCall(
    private val addressId: Int,
    private val subscriptionId: Int,
    private val success: ((Int) -> Unit)?,
    private val failure: ((Throwable) -> Unit)?
) : (String) -> CancellableRequest {

    override fun invoke(authToken: String): CancellableRequest {
        return RechargeDataSource.updateSubscriptionAddress(authToken, addressId, subscriptionId, {
            //store the updated subscription
            RechargeRepository.onUpdateSubscriptionSuccess(it)
            //check if the subscription returned when updated can be marked as successful
            when {
                // Success receives the address id from the response, not the requested addressId,
                // so a caller can see which address the server actually set.
                it.addressId != null -> success?.invoke(it.addressId!!)
                else -> {
                    // This is reached after the subscription was already stored above. The
                    // Exception carries no message.
                    failure?.invoke(Exception())
                }
            }
        },
            failure)
    }

}
