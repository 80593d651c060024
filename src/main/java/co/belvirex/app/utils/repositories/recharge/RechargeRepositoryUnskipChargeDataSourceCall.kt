/*
 * Wraps the unskipCharge of a held RechargeDataSource as a five-argument function object, letting
 * unskipping be passed around like any other value.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.responses.ChargeResponse
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource

class RechargeRepositoryUnskipChargeDataSourceCall(private val source: RechargeDataSource) : (String, Int, Int, ((Charge) -> Unit)?, ((Throwable) -> Unit)?) -> CancellableCallAdapter<GenericResponse<ChargeResponse>> {

    /**
     * All five arguments go through untouched, and nothing is cached here, so success and failure
     * see only what unskipCharge delivers.
     */
    override fun invoke(authToken: String, chargeId: Int, subscriptionId: Int, success: ((Charge) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableCallAdapter<GenericResponse<ChargeResponse>> {
        return source.unskipCharge(authToken, chargeId, subscriptionId, success, failure)
    }

}
