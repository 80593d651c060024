/*
 * Common contract for analytics backends. Only trackEvent is abstract. Every other member has an
 * empty body or a default instance, so an implementation overrides just what it supports:
 * AirshipManager overrides only startIntegration and trackEvent.
 */
package co.belvirex.app.analytics.managers

import android.content.Context
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider
import com.google.gson.Gson
import com.belvirex.tracker.events.NotificationType

interface AnalyticsManagerInterface {
    /**
     * Parameters default to an empty map, so callers can send bare events.
     */
    fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any> = mapOf())
    fun subscribeToBackInStock(variantId: String) {}
    fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {}
    fun clearUserData() {}
    fun setNotificationData(id: String, notificationType: NotificationType) {}
    fun setup(
        context: Context,
        appId: String,
        appLauncherSource: String?,
        externalBuild: String,
        belvirexBuild: String,
        gitCommitHash: String
    ) {
    }
    fun updateAppLaunchSource(appLauncherSource: String?) {}
    fun setShopCurrency(currencyCode: String) {}
    fun startIntegration(context: Context) {}
    /**
     * Each call returns a new instance, and the default is not cached.
     */
    fun createAnalyticsPropertyProvider(): AnalyticsPropertyProvider = AnalyticsPropertyProvider()
    fun gsonInitializer(): Gson = Gson()

}
