/*
 * Unwraps a response's ChargesAndSubscriptions result and hands only its charges list to the
 * success callback, or raises a parse error when the result is missing.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.R
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.pokos.UserException

internal class RechargeDataSourceFetchChargesByUserSuccessHandler(private val success: ((List<Charge>) -> Unit)?,
                                                                  private val failure: ((UserException) -> Unit)?): (GenericResponse<ChargesAndSubscriptions>) -> Unit {

    override fun invoke(responseData: GenericResponse<ChargesAndSubscriptions>) {
        responseData.result?.let {
            // Subscriptions in the result are ignored, and an empty charges list still counts as
            // success.
            success?.invoke(it.charges)
        } ?: run {
            // Missing result is mapped to the parse_error_message resource with no message text.
            failure?.invoke(UserException(null, R.string.parse_error_message))
        }
    }
}
