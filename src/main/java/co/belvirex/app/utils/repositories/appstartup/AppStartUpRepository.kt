/*
 * Runs the app's start-up in a fixed order: it fetches the current app record through Parse and
 * stores it, fetches the shop with that app's store and API key, sets up the Shopify client,
 * starts Sailthru, the promo engine, the store locator and the cart, and starts analytics last.
 * Nothing here catches, so an exception from any step ends initialize before the later ones run.
 */
package co.belvirex.app.utils.repositories.appstartup

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ParseApp
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shop.BelvirexShopDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.sailthru.Sailthru
import com.belvirex.tracker.events.NotificationType
import kotlinx.coroutines.CoroutineScope

class AppStartUpRepository(
    private val shopDataSource: BelvirexShopDataSource = BelvirexShopDataSource()
) : AppStartUpRepositoryInterface {

    override suspend fun initialize(scope: CoroutineScope, notificationId: String?) {
        val context = BelvirexBaseApplication.instance
        val app = ParseHelper.callFunctionInBackground<ParseApp>(
            ParseHelper.GET_APP,
            mapOf("appId" to AppSwitchRepository.getCurrentAppId())
        ).getAsApp()
        BelvirexConfiguration.app = app
        // The shop fetch uses fields of the app stored just above, so it cannot move before it.
        BelvirexConfiguration.shop = shopDataSource.fetchShop(app.shopifyStore, app.shopifyApiKey)
        ShopifyHelper.setupClient(context)

        Sailthru.enableSailthru()
        PromoEngineRepository.init()
        StoreLocatorRepository.init()
        CartRepository.initCart()

        AnalyticsHelper.startIntegrations(context)
        // The currency is set only when payment settings and their currency code are present.
        BelvirexConfiguration.paymentSettings?.currencyCode?.let { AnalyticsHelper.setShopCurrency(it.toString()) }
        // Tags analytics with the notification as a push only when an id is given.
        notificationId?.let { AnalyticsHelper.setNotificationData(it, NotificationType.push) }
    }
}
