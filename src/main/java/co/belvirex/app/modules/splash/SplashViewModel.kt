/*
 * Runs app startup for the splash screen and reports, through three one-shot events, which screen
 * to open next or that startup failed. init turns the launch intent into next-screen values and
 * records the launch source. It then either refreshes promotions and cart after a currency change
 * or runs the repository startup with retries. Both paths end in startApplication, which runs
 * optional initializers, picks onboarding or main, and clears the first-launch flag. The screen
 * also calls processIntent for intents that arrive later.
 */
package co.belvirex.app.modules.splash

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.analytics.helpers.AppLauncherSourceHelper
import co.belvirex.app.analytics.helpers.AppLauncherSourceHelperInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.app.utils.helpers.NotificationPayloadHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.ResolvedDeepLink
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepository
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import kotlinx.coroutines.launch

class SplashViewModel(
    private val appStartUpRepository: AppStartUpRepositoryInterface = AppStartUpRepository(),
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val appLauncherSourceHelper: AppLauncherSourceHelperInterface = AppLauncherSourceHelper
) : ViewModel() {

    val noInternetSingleEvent = SingleLiveEvent<Throwable>()
    val startMainSingleEvent = SingleLiveEvent<HashMap<String, String>>()
    val startOnboardingSingleEvent = SingleLiveEvent<HashMap<String, String>>()

    /**
     * Counts the retries left after a failed startup. Starting at 3, a repository that keeps
     * failing is called four times before noInternetSingleEvent fires.
     */
    private var retries = 3

    fun init(intent: Intent) {
        val nextScreenData = processIntent(intent)

        // Only an extra that is a Boolean true takes the reload path. A missing, false or
        // non-Boolean extra falls through to the cold boot.
        when (intent.getSerializableExtra("isAppReloadingCurrencyChanged") as? Boolean) {
            true -> {
                reloadApplicationOnCurrencyChange(nextScreenData)
            }
            else -> {
                // This is a cold boot
                viewModelScope.launch {
                    // The notification id extra is passed on only if it is a String; any other
                    // value becomes null.
                    try {
                        // Initialize all the data we need for the app to run
                        appStartUpRepository.initialize(
                            this,
                            intent.getSerializableExtra("notification_id") as? String
                        )
                    } catch (ex: Exception) {
                        // A retry calls init again with the same intent, so the intent is parsed
                        // and the launch source is written once more before the next attempt.
                        handleErrors(ex, intent)
                        return@launch
                    }

                    startApplication(nextScreenData)
                }
            }
        }
    }

    /**
     * This path skips the repository startup and its retries. Promotions are refreshed for the new
     * currency before the cart is set up, and then the usual start follows.
     */
    private fun reloadApplicationOnCurrencyChange(nextScreenData: HashMap<String, String>) {
        viewModelScope.launch {
            PromoEngineRepository.onCurrencyChange()
            CartRepository.initCart()
            startApplication(nextScreenData)
        }
    }

    private suspend fun startApplication(nextScreenData: HashMap<String, String>) {
        // Each optional initializer finishes before the navigation event is posted, because this
        // function suspends on it.
        if (AlgoliaInitializerDataSource.isAlgoliaEnabled()) {
            AlgoliaInitializerRepository.init()
        }

        if (RechargeRepository.isEnabled) {
            RechargeRepository.init()
        }

        when (shouldShowOnboarding()) {
            true -> startOnboardingSingleEvent.postValue(nextScreenData)
            false -> startMainSingleEvent.postValue(nextScreenData)
        }

        // The flag is cleared only after shouldShowOnboarding has read it, so a first launch can
        // still choose onboarding.
        preferencesHelper.isFirstLaunch = false
    }

    /**
     * Parses one intent into next-screen values. As a side effect it stores the launch source in
     * preferences, marking it as a deep link when the link resolved.
     */
    fun processIntent(intent: Intent): HashMap<String, String> {
        val resolvedDeepLink = DeepLinkHelper().validateDeepLink(intent)
        val notificationPayloadHelper = intent.extras?.let { NotificationPayloadHelper(it) }
        processAppLaunchSource(intent, resolvedDeepLink.isNotNull())
        return buildNextScreenData(resolvedDeepLink, notificationPayloadHelper)
    }

    private fun processAppLaunchSource(intent: Intent, isDeepLink: Boolean) {
        preferencesHelper.appLauncherSourceType =
            appLauncherSourceHelper.getSource(intent, isDeepLink)
    }

    private fun buildNextScreenData(
        resolvedDeepLink: ResolvedDeepLink?,
        notificationPayloadHelper: NotificationPayloadHelper?
    ): HashMap<String, String> {

        val nextScreenData = HashMap<String, String>()

        // A resolved deep link wins, and the notification payload is ignored. Missing handles or
        // ids become empty strings, so these keys are always present for a product or collection
        // link.
        when (resolvedDeepLink) {
            is ResolvedDeepLink.Product -> {
                nextScreenData["product_handle"] =
                    resolvedDeepLink.productHandle.orEmpty()
                nextScreenData["product_id"] = resolvedDeepLink.productId.orEmpty()
                nextScreenData["variant_id"] =
                    resolvedDeepLink.variantId.orEmpty()
            }
            is ResolvedDeepLink.Collection -> {
                nextScreenData["collectionHandle"] =
                    resolvedDeepLink.collectionHandle.orEmpty()
                nextScreenData["collection_id"] =
                    resolvedDeepLink.collectionId.orEmpty()
            }
            is ResolvedDeepLink.Url -> {
                nextScreenData["url"] = resolvedDeepLink.url
            }

            else -> {
                val productId = notificationPayloadHelper?.productId
                val variantId = notificationPayloadHelper?.variantId
                val collectionId = notificationPayloadHelper?.collectionId

                // Only the first matching case is used, in this order: a product id with its
                // variant id if set, a lone variant id, a collection id, then the showCart flag.
                // For example, product 12 with variant 34 gives product_id=12 and variant_id=34,
                // and any collection id is dropped.
                when {
                    productId != null -> {
                        nextScreenData["product_id"] = productId
                        variantId?.let { nextScreenData["variant_id"] = it }
                    }
                    variantId != null -> nextScreenData["variant_id"] =
                        variantId
                    collectionId != null -> nextScreenData["collection_id"] =
                        collectionId
                    notificationPayloadHelper != null && notificationPayloadHelper.showCart -> nextScreenData["showCart"] =
                        notificationPayloadHelper.showCart.toString()
                }
            }
        }

        // The map is empty when neither a link nor a payload gives a value.
        return nextScreenData
    }

    private fun handleErrors(ex: Throwable, intent: Intent) {
        if (retries > 0) {
            retries--
            init(intent)
        } else {
            noInternetSingleEvent.postValue(ex)
        }
    }

    /**
     * Onboarding needs all three conditions: the configured store name equals this literal, this
     * is a first launch, and the theme option is explicitly true. A null at any config level gives
     * false.
     */
    private fun shouldShowOnboarding(): Boolean {
        return belvirexConfiguration.app?.shopifyStore == "urbanplanet"
                && preferencesHelper.isFirstLaunch
                && belvirexConfiguration.settings?.themeOptions?.isOnboardingEnabled == true
    }
}
