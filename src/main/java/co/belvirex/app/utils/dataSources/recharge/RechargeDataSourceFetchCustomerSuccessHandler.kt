/*
 * Extracts the auth token string from an auth response for the success callback, or reports a
 * parse error when it is absent.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.R
import co.belvirex.app.models.recharge.RechargeAuthResponse
import co.belvirex.app.utils.pokos.UserException

internal class RechargeDataSourceFetchCustomerSuccessHandler(private val success: ((String) -> Unit)?, private val failure: ((UserException) -> Unit)?): (RechargeAuthResponse) -> Unit {

    override fun invoke(authResponse: RechargeAuthResponse) {

        // Copying into a local lets the null check narrow it to a non-null String.
        val authToken = authResponse.authToken
        if (authToken != null) {
            success?.invoke(authToken)
        } else {
            // A missing token is reported through the parse_error_message resource.
            failure?.invoke(UserException(null, R.string.parse_error_message))
        }
    }
}
