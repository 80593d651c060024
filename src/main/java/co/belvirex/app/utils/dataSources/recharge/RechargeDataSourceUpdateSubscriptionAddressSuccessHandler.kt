/*
 * Forwards a subscription-address response, unchanged, to
 * RechargeDataSource.onUpdateSubscriptionSuccess, the same routine the subscription update handler
 * uses.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.recharge.responses.SubscriptionResponse
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.pokos.UserException

/**
 * The failure callback here takes any Throwable, unlike the UserException callback in the matching
 * failure handler.
 */
internal class RechargeDataSourceUpdateSubscriptionAddressSuccessHandler(private val success: ((Subscription) -> Unit)?,
                                                                         private val failure: ((Throwable) -> Unit)?): (GenericResponse<SubscriptionResponse>) -> Unit {

    override fun invoke(responseData: GenericResponse<SubscriptionResponse>) {
        RechargeDataSource.onUpdateSubscriptionSuccess(responseData, success, failure)
    }
}
