/*
 * Keeps an in-memory cache of ReCharge products, subscriptions and addresses, and sends each
 * signed-in operation through checkAuthToken to RechargeDataSource. Lookups by id read the cache
 * first and fall back to a network fetch on a miss. Most operations hand their callbacks to
 * dedicated authorized-call or success-handler objects, while the inline lambdas update the cache
 * before calling success. Within this object, products is assigned only by
 * fetchRechargeableProducts, which init runs only when the integration is enabled. The auth token
 * itself lives in BelvirexUserRepository.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.addAsFirst
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.utilities.Logger

import com.shopify.buy3.Storefront

object RechargeRepository : RechargeRepositoryInterface {
    private const val ADDRESS_NOT_FOUND_ERROR = "Subscription address not found"
    private const val RECHARGE_CUSTOMER_ERROR = "Not a ReCharge Customer"
    private const val SUBSCRIPTION_NOT_FOUND_ERROR = "Subscription not found"

    /**
     * Reads and writes pass straight through to BelvirexUserRepository, so both objects always
     * share one token; checkAuthToken treats a null or blank value as signed out.
     */
    internal var authToken: String?
        get() = BelvirexUserRepository.authToken
        set(value) {
            BelvirexUserRepository.authToken = value
        }

    /**
     * Looked up again on every access rather than stored, so isEnabled follows the current
     * integration settings.
     */
    private val integration: Integration?
        get() = IntegrationsValues.getIntegration(IntegrationsValues.RECHARGE)

    /**
     * The update helpers below never mutate these lists; they build a copy and reassign it, so a
     * reference taken earlier keeps its old snapshot.
     */
    internal var products: List<RechargeProduct> = listOf()
    internal var subscriptions: List<Subscription> = listOf()
    internal var addresses: List<CheckoutAddress> = listOf()

    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository

    override val isEnabled: Boolean
        get() = integration?.enabled ?: false

    /**
     * True only when the integration is enabled and manageSubscriptionOnWeb is exactly true; a
     * null themeOptions gives false.
     */
    override val showSubscriptionsOnWeb: Boolean
        get() = isEnabled && BelvirexConfiguration.themeOptions?.manageSubscriptionOnWeb == true

    override val localSubscriptions: List<Subscription>
        get() = subscriptions

    override val localAddresses: List<CheckoutAddress>
        get() = addresses

    /**
     * Reads the cache only and returns null on a miss, unlike the callback overload further down,
     * which fetches.
     */
    override fun getAddress(addressId: Int): CheckoutAddress? {
        return addresses.firstOrNull { it.id == addressId }
    }

    /**
     * When the integration is disabled nothing is fetched, products stays as it was, and
     * checkRechargeable finds nothing on an empty cache.
     */
    override suspend fun init() {
        if (isEnabled) {
            fetchRechargeableProducts()
        }
    }

    /**
     * Converts the Storefront product with RawIdHelper.rawId and matches it against the cached
     * products only; no network call is made.
     */
    override fun checkRechargeable(product: Storefront.Product): RechargeProduct? {
        return getProduct(RawIdHelper.rawId(product))
    }

    override fun getProduct(shopifyProductId: String): RechargeProduct? {
        return products.firstOrNull { it.id == shopifyProductId }
    }

    override fun fetchCustomer(success: (() -> Unit)?, failure: ((Throwable) -> Unit)?) {
        checkAuthToken(failure, RechargeRepositoryFetchCustomerAuthorizedCall(failure, success))
    }

    override fun getSubscription(
        id: Int,
        success: (Subscription) -> Unit,
        failure: ((Throwable) -> Unit)?,
    ) {
        // On a cache hit, success runs at once on the caller's thread; on a miss, all charges and
        // subscriptions are fetched, and the handler resolves the id from that result.
        val cachedSubscription = subscriptions.firstOrNull { it.id == id }

        if (cachedSubscription != null) {
            success(cachedSubscription)
        } else {
            fetchChargesAndSubscriptions(RechargeRepositoryGetSubscriptionSuccessHandler(id, success, failure), failure)
        }
    }

    override fun getAddress(
        addressId: Int,
        success: (CheckoutAddress) -> Unit,
        failure: ((Throwable) -> Unit)?
    ) {
        val cachedAddress = addresses.firstOrNull { it.id == addressId }
        if (cachedAddress != null) {
            success(cachedAddress)
        } else {
            fetchAddresses(RechargeRepositoryGetAddressSuccessHandler(addressId, success, failure), failure)
        }
    }

    override fun fetchChargesAndSubscriptions(
        success: ((ChargesAndSubscriptions) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure, RechargeRepositoryFetchChargesAndSubscriptionsAuthorizedCall(success, failure))
    }

    override fun fetchAddresses(
        success: ((List<CheckoutAddress>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure, RechargeRepositoryFetchAddressesAuthorizedCall(success, failure))
    }

    override fun updateSubscription(
        subscription: Subscription,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure, RechargeRepositoryUpdateSubscriptionAuthorizedCall(subscription, success, failure))
    }

    override fun updateSubscriptionAddress(
        addressId: Int,
        subscriptionId: Int,
        success: ((Int) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(
            failure,
            RechargeRepositoryUpdateSubscriptionAddressAuthorizedCall(addressId, subscriptionId, success, failure)
        )
    }

    override fun activateSubscription(
        id: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        // success is not called here but passed on to getSubscriptionCharges, so it runs only
        // after the user's charges have been fetched, and only once the activated subscription is
        // already cached.
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.activateSubscription(authToken, id, { subscription ->
                onUpdateSubscriptionSuccess(subscription)
                getSubscriptionCharges(authToken, id, success, failure)
            }, failure)
        }
    }

    override fun deactivateSubscription(
        id: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        // Unlike activation, success receives the deactivation response directly, with no
        // follow-up charge fetch.
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.deactivateSubscription(authToken, id, { subscription ->
                onUpdateSubscriptionSuccess(subscription)
                success?.invoke(subscription)
            }, failure)
        }
    }

    override fun skipCharge(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        // Skip and unskip share updateChargeStatusCall and differ only in the data-source call
        // object passed in.
        updateChargeStatusCall(
            chargeId, subscriptionId, success, failure,
            RechargeRepositorySkipChargeDataSourceCall(RechargeDataSource)
        )
    }

    override fun unskipCharge(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        updateChargeStatusCall(
            chargeId, subscriptionId, success, failure,
            RechargeRepositoryUnskipChargeDataSourceCall(RechargeDataSource)
        )
    }

    override fun updateAddress(
        address: CheckoutAddress,
        success: ((CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure, RechargeRepositoryUpdateAddressAuthorizedCall(address, success, failure))
    }

    override fun createAddress(
        subscriptionId: Int,
        address: CheckoutAddress,
        success: ((Int) -> Unit)?,
        failure: ((Throwable) -> Unit)?,
    ) {
        // The customer id comes from the cached subscription; if that subscription is not cached,
        // customerId becomes null. The copy leaves the caller's address unchanged.
        val subscription = subscriptions.firstOrNull { it.id == subscriptionId }
        val parsedAddress = address.copy(customerId = subscription?.customerId)

        // The returned address is cached before either callback runs. If it has no id, failure
        // gets a bare Exception with no message even though the address is already in the cache.
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.createAddress(authToken, parsedAddress, { newAddress ->
                updateAddressesList(newAddress)
                newAddress.id?.let {
                    success?.invoke(it)
                } ?: run {
                    failure?.invoke(Exception())
                }
            }, failure)
        }
    }

    /**
     * Errors are logged and not rethrown, so a failed fetch leaves products at its previous value
     * and init completes normally.
     */
    internal suspend fun fetchRechargeableProducts() = try {
        products = RechargeDataSource.fetchRechargeProducts(appSwitchRepository.getCurrentAppId())
    } catch (e: Exception) {
        Logger.logError("fetchRechargeProducts", e.message)
    }

    // Runs the call with the stored auth token, or reports an auth error when there is none
    private fun checkAuthToken(failure: ((Throwable) -> Unit)?, call: (String) -> CancellableRequest) {
        // Because call always returns a non-null CancellableRequest, the elvis branch runs only
        // when the token is null or blank.
        authToken.takeUnless { it.isNullOrBlank() }?.let {
            call(it)
        } ?: failure?.invoke(UserException(messageRes = R.string.auth_error_message))
    }

    /**
     * Runs updateImageUrl against the current product cache before storing, so the result depends
     * on products having been loaded.
     */
    internal fun onUpdateSubscriptionSuccess(subscription: Subscription) {
        subscription.updateImageUrl(products)
        updateSubscriptionsList(subscription)
    }

    private fun updateSubscriptionsList(subscription: Subscription) {
        // When an entry with the same id exists, its charges are copied onto the incoming
        // subscription, so an update response does not drop charges loaded earlier. Otherwise
        // indexOf receives null and yields -1. Example: with cached ids [1, 2], an update for id 2
        // replaces index 1, and one for id 3 is appended, giving [1, 2, 3].
        val index = subscriptions.indexOf(
            subscriptions.firstOrNull { it.id == subscription.id }?.also {
                subscription.charges = it.charges
            }
        )

        subscriptions = subscriptions.toMutableList().apply {
            if (index == -1) add(subscription) else this[index] = subscription
        }
    }

    internal fun updateAddressesList(address: CheckoutAddress) {
        // New addresses go to the front, whereas new subscriptions are appended at the end.
        // Example: with cached ids [5, 6], a new id 7 gives [7, 5, 6], and an updated id 6 is
        // replaced in place. An address with a null id matches a cached address that also has a
        // null id.
        val existingAddress = addresses.firstOrNull { it.id == address.id }
        val list = addresses.toMutableList()
        if (existingAddress.isNotNull()) {
            list[addresses.indexOf(existingAddress)] = address
        } else {
            list.addAsFirst(address)
        }
        addresses = list
    }

    /**
     * Fetches every charge for the user, not only this subscription's; the handler receives
     * subscriptionId so it can pick out the relevant entry.
     */
    internal fun getSubscriptionCharges(
        authToken: String,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        RechargeDataSource.fetchChargesByUser(
            authToken,
            RechargeRepositoryGetSubscriptionChargesSuccessHandler(subscriptionId, success, failure),
            failure
        )
    }

    /**
     * The call is not run here. It is wrapped in an authorized-call object together with the ids
     * and callbacks, and invoked only after checkAuthToken has found a token.
     */
    private fun updateChargeStatusCall(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?,
        call: (String, Int, Int, (Charge) -> Unit, ((Throwable) -> Unit)?) -> CancellableRequest
    ) {
        checkAuthToken(
            failure,
            RechargeRepositoryUpdateChargeStatusAuthorizedCall(call, chargeId, subscriptionId, success, failure)
        )
    }
}
