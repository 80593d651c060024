/*
 * Fetches charges and subscriptions with a token supplied at call time and enriches each
 * subscription in place. It then caches the subscriptions on RechargeRepository and hands the
 * whole response to success. Errors go to failure unchanged.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource
import co.belvirex.app.utils.extensions.filterBySubscriptionId

class RechargeRepositoryFetchChargesAndSubscriptionsAuthorizedCall(
    private val success: ((ChargesAndSubscriptions) -> Unit)?,
    private val failure: ((Throwable) -> Unit)?
) : (String) -> CancellableRequest {

    override fun invoke(authToken: String): CancellableRequest {
        return RechargeDataSource.fetchChargesAndSubscriptions(authToken,
            {
                // Each subscription gets an image URL from the cached products and only the
                // charges that filterBySubscriptionId keeps for its id. An empty subscriptions
                // list skips this loop and caches an empty list.
                for (subscription in it.subscriptions) {
                    subscription.updateImageUrl(RechargeRepository.products)
                    subscription.charges =
                        it.charges.filterBySubscriptionId(
                            subscription.id
                        )
                }
                // The subscriptions are stored after enrichment, so the cache and the response
                // given to success hold the same mutated objects.
                RechargeRepository.subscriptions = it.subscriptions
                success?.invoke(it)
            }, failure)
    }

}
