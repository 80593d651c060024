package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription

class RechargeRepositoryGetSubscriptionSuccessHandler(
    private val id: Int,
    private val success: (Subscription) -> Unit,
    private val failure: ((Throwable) -> Unit)?
) : (ChargesAndSubscriptions) -> Unit {
    override fun invoke(charterCustomer: ChargesAndSubscriptions) {
        RechargeRepository.subscriptions = charterCustomer.subscriptions
        //verify response contains correct subscription
        val subscriptionEntity =
            charterCustomer.subscriptions.find { charterSubscription ->
                charterSubscription.id == id
            }
        when {
            subscriptionEntity != null -> {
                success.invoke(subscriptionEntity)
            }
            else -> {
                failure?.invoke(Exception("Subscription not found"))
            }
        }
    }

}
