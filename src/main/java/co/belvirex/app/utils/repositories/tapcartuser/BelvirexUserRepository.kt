/*
 * A singleton repository that trades the signed-in customer's credentials for an auth token from a
 * remote identify call, keeps that token in preferences, and shows whether one exists through a
 * LiveData flag. The callback method gathers the app id, customer data and shop settings, builds
 * the Retrofit call only when its required values are present, and wraps it so it can be
 * cancelled. The suspend variant adapts that method to coroutines and returns null on failure.
 * Setting authToken updates the stored value and the flag together.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.extensions.getIfNotBlank
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.exceptions.AuthenticationException
import co.belvirex.app.utils.services.BelvirexUserService
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import kotlinx.coroutines.CancellationException

/**
 * To handle IdentifyUser network calls
 */
object BelvirexUserRepository : BelvirexUserRepositoryInterface {

    /**
     * One shared instance is passed to failure when inputs are missing, when no token comes back,
     * or when the call fails without a throwable.
     */
    private val defaultException = AuthenticationException.IdentifyCustomerException()

    override val isUserIdentifiedLiveData = MutableLiveData<Boolean>()

    /**
     * The token lives in preferences, not in this object, so it persists across launches.
     */
    override var authToken: String?
        get() = PreferencesHelper.getInstance().belvirexAuthToken
        set(value) {
            PreferencesHelper.getInstance().belvirexAuthToken = value
            // Both null and blank count as not identified, so an empty string is stored but the
            // flag reads false.
            isUserIdentifiedLiveData.value = !value.isNullOrBlank()
        }

    /**
     * Seeds the flag from any stored token so observers see the state at once.
     */
    init {
        isUserIdentifiedLiveData.value =
            authToken?.isNotBlank() == true
    }

    /**
     * Sends a call to Belvirex's auth_identifyUser Cloud Function, and returns the auth token from it
     */
    override suspend fun identifyUser(): String? {
        try {
            return SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, failure ->
                identifyUser(
                    success = success,
                    failure = failure
                )
            }

        } catch (ex: Throwable) {
            // Rethrown so coroutine cancellation still propagates instead of turning into a null
            // result.
            if (ex is CancellationException) throw ex
            Logger.logError(TAG, "Call to auth_identifyUser failed", ex)
            return null
        }
    }

    /**
     * Sends a call to Belvirex's auth_identifyUser Cloud Function, and returns the auth token from it
     * @param success called when the user was successfully identified, passes the auth token from the /identifyUser call
     * @param failure called when the user data is incomplete, the call fails or no auth token is returned
     */
    override fun identifyUser(
        success: ((String) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest {
        val appId = PreferencesHelper.getInstance().appId.getIfNotBlank {
            ConfigDataSource.appId
        }.toString()
        // toString on a null expiration yields the text "null", so this value is always sent and
        // is not part of the presence check below.
        val expirationTime = UserRepository.getUserToken()?.expiration.toString()
        val customerId = UserRepository.user?.id?.toString()
        val customerToken = UserRepository.getUserToken()?.token
        val shopifyApiKey = BelvirexConfiguration.app?.shopifyApiKey
        val shopifyStore = BelvirexConfiguration.app?.shopifyStore

        // If the safeLet branch does not run, the elvis branch calls failure synchronously and no
        // request is made.
        val identifyCustomerCall =
            safeLet(
                customerId,
                customerToken,
                shopifyApiKey,
                shopifyStore
            ) { customerId, customerToken, shopifyApiKey, shopifyStore ->
                runCall(
                    RetrofitHelper.createClient(
                        ConfigDataSource.parseServer,
                        listOf(
                            "X-Parse-Application-Id" to ConfigDataSource.parseApplicationId
                        )
                    )
                        .create(BelvirexUserService::class.java)
                        .identifyUser(
                            appId = appId,
                            customerId = customerId,
                            customerToken = customerToken,
                            expirationDate = expirationTime,
                            shopifyApiKey = shopifyApiKey,
                            shopifyStore = shopifyStore
                        ),
                    success = { authResponse ->
                        authToken = authResponse.authToken
                        val token = authToken
                        if (token != null && success != null) {
                            // The token has already been stored by this point; if success is null,
                            // failure receives defaultException even though identification
                            // succeeded.
                            success(token)
                        } else {
                            failure?.invoke(defaultException)
                        }
                    },
                    failure = { throwable ->
                        failure?.invoke(throwable ?: defaultException)
                    }
                )
            } ?: run {
                failure?.invoke(defaultException)
                // A null call is still wrapped, so callers always get a CancellableRequest.
                null
            }

        return CancellableCallAdapter(identifyCustomerCall)
    }

    override fun clear() {
        // Only the flag is reset; the stored token stays, so authToken keeps returning it.
        isUserIdentifiedLiveData.value = false
    }
}
