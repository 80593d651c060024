/*
 * Keeps the signed-in customer's session. The access token and email are stored through
 * PreferencesHelper, and the last fetched Customer is cached in `user`. Sign-up, sign-in and
 * customer fetches turn UserDataSource callbacks into suspend calls with SuspendAsyncHelper. Each
 * result then goes through updateUser, which replaces the cache and, if any listed integration is
 * enabled, asks BelvirexUserRepository to identify the user. Login state comes only from the
 * stored token's expiry, so the token must be saved before any customer fetch can return data.
 */
package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.UserToken
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.user.UserDataSource
import co.belvirex.app.utils.dataSources.wishlist.SwymListDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.asString
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront.Customer
import com.shopify.buy3.Storefront.Order
import com.shopify.buy3.Storefront.Product
import com.belvirex.tracker.events.AccountCreateSource
import org.joda.time.DateTime

object UserRepository : UserRepositoryInterface {

    /**
     * Written only by updateUser, on account creation and on each fetch. It is set to null when a
     * fetch or creation fails, and also by clear().
     */
    var user: Customer? = null

    private val accountCreatedLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    override fun getAccountCreatedLiveEvent(): SingleLiveEvent<Unit> {
        return accountCreatedLiveEvent
    }

    override fun getUserToken(): UserToken? = PreferencesHelper.getInstance().userToken
    override fun setUserToken(value: UserToken?) {
        PreferencesHelper.getInstance().userToken = value
    }

    /**
     * A blank stored email is reported as null, so callers need only a null check.
     */
    override fun getUserEmail(): String? {
        return PreferencesHelper.getInstance().userEmail.let {
            if (it.isNullOrBlank()) null else it
        }
    }

    override fun setUserEmail(value: String?) {
        PreferencesHelper.getInstance().userEmail = value
    }

    override fun isUserLoggedIn(): Boolean = !getUserToken().isExpired()

    override suspend fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        source: AccountCreateSource,
        sourceProduct: Product
    ): Customer {
        // On any failure the cached user is cleared and the same exception is rethrown, so callers
        // see the original error.
        return try {
            val user = SuspendAsyncHelper.runAsSuspendAsync { success, failure ->
                UserDataSource.createCustomer(firstName, lastName, email, password, success, failure)
            }
            updateUser(user)
            AnalyticsHelper.newInstance().logCreateAccount(sourceProduct, source)
            PreferencesHelper.getInstance().userAccountCreationTime = System.currentTimeMillis()
            // Posted last, so observers fire only after the account exists and analytics and the
            // creation time have been recorded.
            accountCreatedLiveEvent.postCall()

            user
        } catch (ex: Exception) {
            updateUser(null)
            throw ex
        }
    }

    override suspend fun authenticateUser(email: String, password: String): Customer? {
        // The catch block always throws, so this is always assigned before it is read below.
        lateinit var customerAccessToken: Pair<String, DateTime>
        try {
            customerAccessToken = SuspendAsyncHelper.runAsSuspendAsync { success, error ->
                UserDataSource.authenticateUser(email, password, success, error)
            }
        } catch (e: Exception) {
            Logger.logError(TAG, "Error trying to authenticate user", e)
            // The message resource is kept only when the caught error was already a UserException;
            // otherwise it is null.
            throw UserException(e.localizedMessage, (e as? UserException)?.messageRes)
        }
        // The token must be stored before getUser, because fetchUser reads it back from
        // preferences. Without this step the fetch would use the previous token or none.
        setUserToken(UserToken(customerAccessToken.first, customerAccessToken.second.asString))
        // If the fetch fails, the result is null but the new token stays stored, and no email or
        // analytics are set.
        return getUser()?.apply {
            setUserEmail(this.email)
            AnalyticsHelper.newInstance().run {
                setupLoggedInUser(email, RawIdHelper.rawId(this@apply))
                logLoggedIn()
            }
        }
    }

    override suspend fun getUser(): Customer? = fetchUser()

    override suspend fun getUserId(): String? {
        // An expired token returns null without a network call; otherwise the fetch also refreshes
        // the cached user.
        return if (getUserToken().isExpired()) null else fetchUser()?.let { RawIdHelper.rawId(it) }
    }

    override suspend fun getUserOrders(): List<Order>? {
        val token = getUserToken()?.token
        // A blank token yields null. Only GraphError is caught here, so other exceptions reach the
        // caller.
        return if (getUserToken().isExpired()) null else {
            if (token.isNullOrBlank()) {
                null
            } else {
                try {
                    SuspendAsyncHelper.runAsSuspendAsync { success, failure ->
                        UserDataSource.fetchOrders(token, success, failure)
                    }
                } catch (ex: GraphError) {
                    Logger.logError(TAG, "Failed to fetch orders", ex)
                    null
                }
            }
        }
    }

    /**
     * The stored token is left in place, so isUserLoggedIn can still return true after this.
     */
    override fun clear() {
        user = null
        setUserEmail(null)
    }

    override fun needsJWT(): Boolean {
        // True only when a session exists, some integration needs identification, and no auth
        // token has been obtained yet.
        return isUserLoggedIn() && isUserIdentificationRequired() && BelvirexUserRepository.authToken.isNullOrEmpty()
    }

    private suspend fun updateUser(customer: Customer?) {
        user = customer
        if (customer != null && isUserIdentificationRequired()) {
            BelvirexUserRepository.identifyUser()
        }
    }

    private fun isUserIdentificationRequired(): Boolean {
        // Any single enabled integration is enough. A missing integration entry counts as disabled
        // through orFalse.
        return IntegrationsValues.getIntegration(IntegrationsValues.TALKABLE)?.enabled.orFalse()
                || RechargeRepository.isEnabled
                || IntegrationsValues.getLoyaltyIntegration()?.enabled.orFalse()
                || SwymListDataSource.isEnabled()
    }

    private suspend fun fetchUser(): Customer? {
        // Any failure while fetching clears the cached user
        val customer: Customer? = try {
            // With no stored token no request is made, and the resulting null clears the cached
            // user in updateUser.
            getUserToken()?.token?.let { token ->
                SuspendAsyncHelper.runAsSuspendAsync { success, failure ->
                    UserDataSource.fetchCustomer(token, success, failure)
                }
            }
        } catch (ex: Exception) {
            null
        }
        updateUser(customer)
        return customer
    }

    override suspend fun resetUserPassword(email: String) {
        // Failures are not caught here and propagate to the caller.
        SuspendAsyncHelper.runAsSuspendAsync { success, failure ->
            UserDataSource.resetPassword(email, success, failure)
        }
    }
}
