package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource

/**
 * Takes failure before success, the reverse of the other calls here.
 */
class RechargeRepositoryFetchCustomerAuthorizedCall(
    private val failure: ((Throwable) -> Unit)?,
    private val success: (() -> Unit)?
) : (String) -> CancellableRequest {

    override fun invoke(authToken: String): CancellableRequest {
        return RechargeDataSource.fetchCustomer(authToken, {
            // Only this exact text counts as a non-customer. Any other value is stored as the
            // token before success runs.
            when (it) {
                //catch a non-ReCharge customer response and direct it to the failure callback
                "Not a ReCharge Customer" -> {
                    failure?.invoke(Exception("Not a ReCharge Customer"))
                }
                else -> {
                    //store the token received from the API
                    RechargeRepository.authToken = it
                    success?.invoke()
                }
            }
        },
            failure)
    }

}
