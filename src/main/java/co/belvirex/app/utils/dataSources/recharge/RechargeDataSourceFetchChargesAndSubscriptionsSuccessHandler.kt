/*
 * Merges a response's list of ChargesAndSubscriptions entries into one ChargesAndSubscriptions
 * value for the success callback, or reports a parse error when the result is absent.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.R
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.pokos.UserException

internal class RechargeDataSourceFetchChargesAndSubscriptionsSuccessHandler(private val success: ((ChargesAndSubscriptions) -> Unit)?,
                                                                            private val failure: ((UserException) -> Unit)?): (GenericResponse<List<ChargesAndSubscriptions>>) -> Unit {

    override fun invoke(responseData: GenericResponse<List<ChargesAndSubscriptions>>) {
        responseData.result?.let {
            success?.invoke(
                ChargesAndSubscriptions(
                    charges = it.getOrNull(RechargeDataSource.CHARGES)?.charges ?: emptyList(),
                    subscriptions = it.getOrNull(RechargeDataSource.SUBSCRIPTIONS)?.subscriptions ?: emptyList()
                )
            )
        } ?: run {
            // A null result is reported with no message text and the parse_error_message string
            // resource.
            failure?.invoke(UserException(null, R.string.parse_error_message))
        }
    }
}
