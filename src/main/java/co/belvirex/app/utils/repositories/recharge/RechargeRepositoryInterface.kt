/*
 * Contract for a customer's Recharge data: locally held lists of subscriptions and addresses, a
 * suspend init, and callback-style calls that fetch or change subscriptions, charges and
 * addresses. The failure callback is always optional. The success callback is optional too, except
 * on getSubscription and the callback form of getAddress.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.recharge.Subscription
import com.shopify.buy3.Storefront

interface RechargeRepositoryInterface {

    val isEnabled: Boolean

    val showSubscriptionsOnWeb: Boolean

    val localSubscriptions: List<Subscription>

    val localAddresses: List<CheckoutAddress>

    /**
     * Synchronous form that returns a nullable address; the overload with callbacks reports
     * through them instead.
     */
    fun getAddress(addressId: Int): CheckoutAddress?

    suspend fun init()

    fun checkRechargeable(product: Storefront.Product): RechargeProduct?

    fun getProduct(shopifyProductId: String): RechargeProduct?

    fun fetchCustomer(success: (() -> Unit)?, failure: ((Throwable) -> Unit)?)

    fun getSubscription(id: Int, success: (Subscription) -> Unit, failure: ((Throwable) -> Unit)?)

    fun getAddress(addressId: Int, success: (CheckoutAddress) -> Unit, failure: ((Throwable) -> Unit)?)

    fun fetchChargesAndSubscriptions(
        success: ((ChargesAndSubscriptions) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun fetchAddresses(success: ((List<CheckoutAddress>) -> Unit)?, failure: ((Throwable) -> Unit)?)

    fun updateSubscription(
        subscription: Subscription,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    /**
     * Success receives an Int, not a Subscription, unlike updateSubscription, activateSubscription
     * and deactivateSubscription.
     */
    fun updateSubscriptionAddress(
        addressId: Int,
        subscriptionId: Int,
        success: ((Int) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun activateSubscription(id: Int, success: ((Subscription) -> Unit)?, failure: ((Throwable) -> Unit)?)

    fun deactivateSubscription(id: Int, success: ((Subscription) -> Unit)?, failure: ((Throwable) -> Unit)?)

    /**
     * Takes both a charge id and a subscription id, and hands success a Subscription rather than
     * the charge.
     */
    fun skipCharge(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun unskipCharge(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun updateAddress(
        address: CheckoutAddress,
        success: ((CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    /**
     * Needs a subscription id as well as the address, and success receives an Int rather than the
     * address, unlike updateAddress.
     */
    fun createAddress(
        subscriptionId: Int,
        address: CheckoutAddress,
        success: ((Int) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )
}
