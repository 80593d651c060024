/*
 * Runs a charge status change through an injected call, then refetches the subscription's charges.
 * As a result the caller receives a Subscription rather than the changed Charge.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.recharge.responses.ChargeResponse
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * call receives, in order, the token, charge id, subscription id, a non-null success and the
 * failure callback.
 */
class RechargeRepositoryUpdateChargeStatusAuthorizedCall(
    private val call: (String, Int, Int, (Charge) -> Unit, ((Throwable) -> Unit)?) -> CancellableRequest,
    private val chargeId: Int,
    private val subscriptionId: Int,
    private val success: ((Subscription) -> Unit)?,
    private val failure: ((Throwable) -> Unit)?
) : (String) -> CancellableRequest {

    override fun invoke(authToken: String): CancellableRequest {
        // The Charge passed back is ignored. getSubscriptionCharges reuses the same token and
        // subscriptionId and forwards the caller's success and failure, so errors from either
        // request land in the same callback.
        return call.invoke(authToken, chargeId, subscriptionId, {
            //refetch charges
            RechargeRepository.getSubscriptionCharges(authToken, subscriptionId, success, failure)
        },
            failure)
    }

}
