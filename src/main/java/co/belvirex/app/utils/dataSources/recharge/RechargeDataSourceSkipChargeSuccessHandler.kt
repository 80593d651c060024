/*
 * Forwards a skip-charge response, unchanged, to RechargeDataSource.onUpdateChargeSuccess, the
 * same routine the unskip handler uses, so both share one result path.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.responses.ChargeResponse
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.pokos.UserException

/**
 * Unlike the matching failure handler, this failure callback accepts any Throwable, not just
 * UserException.
 */
internal class RechargeDataSourceSkipChargeSuccessHandler(private val success: ((Charge) -> Unit)?,
                                                          private val failure: ((Throwable) -> Unit)?): (GenericResponse<ChargeResponse>) -> Unit {

    override fun invoke(responseData: GenericResponse<ChargeResponse>) {
        RechargeDataSource.onUpdateChargeSuccess(responseData, success, failure)
    }
}
