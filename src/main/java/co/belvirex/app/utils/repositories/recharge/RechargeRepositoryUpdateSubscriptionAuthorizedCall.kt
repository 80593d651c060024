/*
 * Sends an edited subscription with a token supplied at call time and stores the returned
 * subscription via onUpdateSubscriptionSuccess. It then passes that subscription to success.
 * Errors reach failure unchanged.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource

class RechargeRepositoryUpdateSubscriptionAuthorizedCall(
    private val subscription: Subscription,
    private val success: ((Subscription) -> Unit)?,
    private val failure: ((Throwable) -> Unit)?
) : (String) -> CancellableRequest {

    override fun invoke(authToken: String): CancellableRequest {
        // success gets the subscription the server returned, not the subscription object that was
        // sent.
        return RechargeDataSource.updateSubscription(authToken, subscription, {
            RechargeRepository.onUpdateSubscriptionSuccess(it)
            success?.invoke(it)
        },
            failure)
    }

}
