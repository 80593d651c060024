/*
 * Handles freshly fetched charges by looking up the subscription through
 * RechargeRepository.getSubscription and attaching the matching charges. It stores the result via
 * onUpdateSubscriptionSuccess and passes it to success. Lookup errors reach failure.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.extensions.filterBySubscriptionId

class RechargeRepositoryGetSubscriptionChargesSuccessHandler(
    private val subscriptionId: Int,
    private val success: ((Subscription) -> Unit)?,
    private val failure: ((Throwable) -> Unit)?
) : (List<Charge>) -> Unit {

    override fun invoke(charges: List<Charge>) {
        RechargeRepository.getSubscription(subscriptionId, { subscription ->
            subscription.apply {
                // apply mutates the found object in place, so the subscription that is stored and
                // reported is that same instance.
                this.charges = charges.filterBySubscriptionId(subscription.id)
            }.also {
                // This is called before success, so the repository has been handed the updated
                // subscription by the time the callback fires.
                RechargeRepository.onUpdateSubscriptionSuccess(it)
                success?.invoke(it)
            }
        }, failure)
    }

}
