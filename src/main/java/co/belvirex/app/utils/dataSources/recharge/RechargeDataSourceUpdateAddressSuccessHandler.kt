/*
 * Pulls the CheckoutAddress out of an address response for the success callback, or reports a
 * parse error when it cannot be found.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.responses.AddressResponse
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.pokos.UserException

internal class RechargeDataSourceUpdateAddressSuccessHandler(private val success: ((CheckoutAddress) -> Unit)?,
                                                             private val failure: ((UserException) -> Unit)?): (GenericResponse<AddressResponse>) -> Unit {

    override fun invoke(responseData: GenericResponse<AddressResponse>) {
        // Both the result and its address must be non-null to reach success.
        responseData.result?.address?.let {
            success?.invoke(it)
        } ?: run {
            // A null result or a null address both lead here, with the parse_error_message
            // resource and no message text.
            failure?.invoke(UserException(null, R.string.parse_error_message))
        }
    }
}
