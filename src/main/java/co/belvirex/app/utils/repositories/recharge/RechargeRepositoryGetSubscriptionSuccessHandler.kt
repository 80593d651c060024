/*
 * Handles a single-subscription lookup by replacing the cached subscriptions with the full fetched
 * list. It then reports the one whose id equals id, or reports a not-found error.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription

class RechargeRepositoryGetSubscriptionSuccessHandler(
    private val id: Int,
    private val success: (Subscription) -> Unit,
    private val failure: ((Throwable) -> Unit)?
) : (ChargesAndSubscriptions) -> Unit {
    override fun invoke(chargesAndSubscriptions: ChargesAndSubscriptions) {
        // The list is cached before the search, so a miss still refreshes
        // RechargeRepository.subscriptions.
        RechargeRepository.subscriptions = chargesAndSubscriptions.subscriptions
        //verify response contains correct subscription
        val subscriptionEntity =
            chargesAndSubscriptions.subscriptions.find { subscription ->
                subscription.id == id
            }
        when {
            // find takes the first match, so duplicate ids resolve to the earlier entry. The
            // charges half of the response is not read in this handler.
            subscriptionEntity != null -> {
                success.invoke(subscriptionEntity)
            }
            else -> {
                failure?.invoke(Exception("Subscription not found"))
            }
        }
    }

}
