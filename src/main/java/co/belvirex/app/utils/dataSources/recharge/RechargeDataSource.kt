/*
 * Wraps remote subscription, charge and address operations behind one stateless singleton, plus
 * one suspend lookup through a Parse cloud function. Every callback-style method builds a fresh
 * Retrofit service carrying the caller's auth token and issues one request through runCall. That
 * request routes the response into success or failure handlers and is wrapped in a
 * CancellableCallAdapter so the caller can cancel it. The inline success handlers unwrap a nested
 * result and report a UserException with the parse error string when it is absent, while the
 * inline failure handlers turn the throwable's localized message into a UserException. No state is
 * kept between calls, so the methods can be called in any order.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeAuthResponse
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.recharge.requests.SubscriptionRequest
import co.belvirex.app.models.recharge.requests.UpdateAddressRequest
import co.belvirex.app.models.recharge.requests.UpdateChargeRequest
import co.belvirex.app.models.recharge.requests.UpdateSubscriptionRequest
import co.belvirex.app.models.recharge.responses.AddressResponse
import co.belvirex.app.models.recharge.responses.AddressesResponse
import co.belvirex.app.models.recharge.responses.ChargeResponse
import co.belvirex.app.models.recharge.responses.SubscriptionResponse
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.services.RechargeService

object RechargeDataSource : RechargeDataSourceInterface {

    internal const val CHARGES = 0
    internal const val SUBSCRIPTIONS = 1

    /**
     * Calls the cloud function with the app id and maps each entry under the "products" key
     * through RechargeProduct.deserialize; a missing key or a non-list value gives an empty list
     * rather than an error.
     */
    override suspend fun fetchRechargeProducts(applicationId: String): List<RechargeProduct> {
        val params = mapOf("appId" to applicationId)
        val result = ParseHelper.callFunctionInBackground<Map<String, Any>>("integrations_recharge_getProducts", params)
        // Because of type erasure, the as? cast checks only that the value is a List at runtime;
        // the element type is not verified at this point.
        return (result["products"] as? List<HashMap<String, Any>>)?.map {
            RechargeProduct.deserialize(it)
        } ?: listOf()
    }

    /**
     * Both callbacks go to the success handler, so it can also report a failure; success receives
     * a String, which the handler derives from the RechargeAuthResponse.
     */
    override fun fetchCustomer(
        authToken: String,
        success: ((String) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<RechargeAuthResponse> {
        val service = buildService(authToken)
        return service.fetchCustomer().runCall(
            success = RechargeDataSourceFetchCustomerSuccessHandler(success, failure),
            failure = RechargeDataSourceFetchCustomerFailureHandler(failure)
        ).let { CancellableCallAdapter(it) }
    }

    /**
     * The service returns a list of ChargesAndSubscriptions, but success takes a single one, so
     * the success handler does the narrowing.
     */
    override fun fetchChargesAndSubscriptions(authToken: String, success: ((ChargesAndSubscriptions) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableCallAdapter<GenericResponse<List<ChargesAndSubscriptions>>> {
        val service = buildService(authToken)
        return service.fetchChargesAndSubscriptions().runCall(
            success = RechargeDataSourceFetchChargesAndSubscriptionsSuccessHandler(success, failure),
            failure = RechargeDataSourceFetchChargesAndSubscriptionsFailureHandler(failure)
        ).let { CancellableCallAdapter(it) }
    }

    override fun fetchAddresses(
        authToken: String,
        success: ((List<CheckoutAddress>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressesResponse>> {
        val service = buildService(authToken)
        // A null result or a null address list both end in the parse error; an empty address list
        // still counts as success.
        return service.fetchAddresses().runCall(
            success = {
                it.result?.addresses?.let { addresses -> success?.invoke(addresses) }
                    ?: failure?.invoke(UserException(messageRes = R.string.parse_error_message))
            },
            failure = RechargeDataSourceFetchAddressesFailureHandler(failure)
        ).let { CancellableCallAdapter(it) }
    }

    /**
     * Only the two order-interval fields, the charge-interval frequency and the quantity are sent;
     * other fields of the passed Subscription are not included, and its id goes on the outer
     * request.
     */
    override fun updateSubscription(
        authToken: String,
        subscription: Subscription,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>> {
        val service = buildService(authToken)
        // The subscription returned by the server is what reaches success, not the object passed
        // in.
        return service.updateSubscription(
            UpdateSubscriptionRequest(
                subscription.id,
                SubscriptionRequest(
                    subscription.orderIntervalFrequency,
                    subscription.orderIntervalUnit,
                    subscription.chargeIntervalFrequency,
                    subscription.quantity
                )
            )
        ).runCall(
            success = RechargeDataSourceUpdateSubscriptionSuccessHandler(success, failure),
            failure = RechargeDataSourceUpdateSubscriptionFailureHandler(failure)
        ).let { CancellableCallAdapter(it) }
    }

    override fun updateSubscriptionAddress(
        authToken: String,
        addressId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>> {
        // Only addressId is set on the inner request, so this call moves the subscription to
        // another address without sending schedule or quantity values.
        return buildService(authToken).updateSubscriptionAddress(
            UpdateSubscriptionRequest(subscriptionId, SubscriptionRequest(addressId = addressId))
        ).runCall(
            success = RechargeDataSourceUpdateSubscriptionAddressSuccessHandler(success, failure),
            failure = RechargeDataSourceUpdateSubscriptionAddressFailureHandler(failure)
        ).let { CancellableCallAdapter(it) }
    }

    /**
     * The request carries just the subscription id, and the reply is unwrapped by
     * onUpdateSubscriptionSuccess like deactivation.
     */
    override fun activateSubscription(
        authToken: String,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>> {
        val service = buildService(authToken)
        return service.activateSubscription(
            UpdateSubscriptionRequest(subscriptionId)
        ).runCall(
            success = {
                onUpdateSubscriptionSuccess(it, success, failure)
            },
            failure = {
                failure?.invoke(UserException(it?.localizedMessage))
            }
        ).let { CancellableCallAdapter(it) }
    }

    override fun deactivateSubscription(
        authToken: String,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>> {
        val service = buildService(authToken)
        // Deactivation always sends the fixed cancellation reason "other"; callers cannot choose a
        // different reason through this method.
        return service.deactivateSubscription(
            UpdateSubscriptionRequest(subscriptionId, SubscriptionRequest(cancellationReason = "other"))
        ).runCall(
            success = {
                onUpdateSubscriptionSuccess(it, success, failure)
            },
            failure = {
                failure?.invoke(UserException(it?.localizedMessage))
            }
        ).let { CancellableCallAdapter(it) }
    }

    override fun skipCharge(
        authToken: String,
        chargeId: Int,
        subscriptionId: Int,
        success: ((Charge) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargeResponse>> {
        val service = buildService(authToken)
        // The charge id and the subscription id travel together in one UpdateChargeRequest; the
        // named handlers are given both callbacks so a reply without a charge can still be
        // reported as a failure.
        return service.skipCharge(UpdateChargeRequest(chargeId, subscriptionId))
            .runCall(
                success = RechargeDataSourceSkipChargeSuccessHandler(success, failure),
                failure = RechargeDataSourceSkipChargeFailureHandler(failure)
            ).let { CancellableCallAdapter(it) }
    }

    override fun unskipCharge(
        authToken: String,
        chargeId: Int,
        subscriptionId: Int,
        success: ((Charge) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargeResponse>> {
        return buildService(authToken).unskipCharge(UpdateChargeRequest(chargeId, subscriptionId))
            .runCall(
                success = RechargeDataSourceUnskipChargeSuccessHandler(success, failure),
                failure = RechargeDataSourceUnskipChargeFailureHandler(failure)
            ).let { CancellableCallAdapter(it) }
    }

    /**
     * The response type is ChargesAndSubscriptions, yet success takes a List of Charge, so the
     * success handler extracts the charges.
     */
    override fun fetchChargesByUser(
        authToken: String,
        success: ((List<Charge>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargesAndSubscriptions>> {
        return buildService(authToken).fetchChargesByUser()
            .runCall(
                success = RechargeDataSourceFetchChargesByUserSuccessHandler(success, failure),
                failure = RechargeDataSourceFetchChargesByUserFailureHandler(failure)
            ).let { CancellableCallAdapter(it) }
    }

    override fun updateAddress(
        authToken: String,
        address: CheckoutAddress,
        success: ((CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressResponse>> {
        // The address's own id is sent as the request id alongside the full address, so the passed
        // address must already carry the id of an existing record.
        return buildService(authToken).updateAddress(UpdateAddressRequest(address.id, address))
            .runCall(
                success = RechargeDataSourceUpdateAddressSuccessHandler(success, failure),
                failure = RechargeDataSourceUpdateAddressFailureHandler(failure)
            ).let { CancellableCallAdapter(it) }
    }

    override fun createAddress(
        authToken: String,
        address: CheckoutAddress,
        success: ((CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressResponse>> {
        // No id is passed, unlike updateAddress; success receives the address echoed back by the
        // server, which may differ from the input.
        return buildService(authToken).createAddress(UpdateAddressRequest(address = address))
            .runCall(
                success = {
                    it.result?.address?.let { resultAddress -> success?.invoke(resultAddress) }
                        ?: failure?.invoke(UserException(messageRes = R.string.parse_error_message))
                },
                failure = {
                    failure?.invoke(UserException(it?.localizedMessage))
                }
            ).let { CancellableCallAdapter(it) }
    }

    /**
     * Shared by activateSubscription and deactivateSubscription; a missing result or a missing
     * subscription both map to the same parse error string.
     */
    internal fun onUpdateSubscriptionSuccess(
        response: GenericResponse<SubscriptionResponse>,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        response.result?.subscription?.let { subscription -> success?.invoke(subscription) }
            ?: failure?.invoke(UserException(messageRes = R.string.parse_error_message))
    }

    /**
     * Works like onUpdateSubscriptionSuccess for charge replies: a missing result or charge
     * becomes a UserException with the parse error string.
     */
    internal fun onUpdateChargeSuccess(
        response: GenericResponse<ChargeResponse>,
        success: ((Charge) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        response.result?.charge?.let { charge -> success?.invoke(charge) }
            ?: failure?.invoke(UserException(messageRes = R.string.parse_error_message))
    }

    /**
     * Builds a new client on every call, so a changed token or server setting takes effect on the
     * next request; the token is sent as given, with no scheme prefix added.
     */
    private fun buildService(authToken: String): RechargeService {
        val headers = listOf<Pair<String, String>>(
            "Authorization" to authToken
        ).plus(
            listOf(
                "Content-Type" to "application/json"
            )
        )
        // The base URL and application id come from ConfigDataSource, and the application-id
        // header is placed before the Authorization and Content-Type headers.
        return RetrofitHelper.createClient(
            ConfigDataSource.parseServer,
            listOf(
                "X-Parse-Application-Id" to ConfigDataSource.parseApplicationId,
            ).plus(headers)
        ).create(RechargeService::class.java)
    }

}
