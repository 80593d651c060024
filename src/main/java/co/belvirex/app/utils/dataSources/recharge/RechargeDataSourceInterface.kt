/*
 * Declares the Recharge operations for subscriptions, charges and addresses. Products are fetched
 * with a suspend call, while every other call takes an auth token and nullable success and failure
 * callbacks. The success callback receives the unwrapped model, and the returned
 * CancellableCallAdapter is typed on the raw response, often a GenericResponse wrapper.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeAuthResponse
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.recharge.responses.AddressResponse
import co.belvirex.app.models.recharge.responses.AddressesResponse
import co.belvirex.app.models.recharge.responses.ChargeResponse
import co.belvirex.app.models.recharge.responses.SubscriptionResponse
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter

interface RechargeDataSourceInterface {

    /**
     * The only suspend member: it is keyed by application id rather than a token and returns its
     * result directly.
     */
    suspend fun fetchRechargeProducts(applicationId: String): List<RechargeProduct>

    /**
     * The success callback gets a String, while the adapter is typed on RechargeAuthResponse.
     */
    fun fetchCustomer(
        authToken: String,
        success: ((String) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<RechargeAuthResponse>

    /**
     * The response holds a list, while the success callback receives a single
     * ChargesAndSubscriptions.
     */
    fun fetchChargesAndSubscriptions(
        authToken: String,
        success: ((ChargesAndSubscriptions) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<List<ChargesAndSubscriptions>>>

    /**
     * The success callback receives CheckoutAddress models rather than the AddressesResponse.
     */
    fun fetchAddresses(
        authToken: String,
        success: ((List<CheckoutAddress>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressesResponse>>

    /**
     * Takes the whole Subscription, whereas the calls below take only ids.
     */
    fun updateSubscription(
        authToken: String,
        subscription: Subscription,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>>

    fun updateSubscriptionAddress(
        authToken: String,
        addressId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>>

    /**
     * Shares its signature with deactivateSubscription; only the id of the subscription is sent.
     */
    fun activateSubscription(
        authToken: String,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>>

    fun deactivateSubscription(
        authToken: String,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>>

    /**
     * Needs both the charge id and its subscription id; unskipCharge mirrors it.
     */
    fun skipCharge(
        authToken: String,
        chargeId: Int,
        subscriptionId: Int,
        success: ((Charge) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargeResponse>>

    fun unskipCharge(
        authToken: String,
        chargeId: Int,
        subscriptionId: Int,
        success: ((Charge) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargeResponse>>

    /**
     * The adapter is typed on ChargesAndSubscriptions, but the success callback gets only its
     * charges.
     */
    fun fetchChargesByUser(
        authToken: String,
        success: ((List<Charge>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargesAndSubscriptions>>

    /**
     * Same signature as createAddress; both hand the resulting CheckoutAddress to the success
     * callback.
     */
    fun updateAddress(
        authToken: String,
        address: CheckoutAddress,
        success: ((CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressResponse>>

    fun createAddress(
        authToken: String,
        address: CheckoutAddress,
        success: ((CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressResponse>>
}
