package co.belvirex.app.analytics.helpers

import android.content.Intent

interface AppLauncherSourceHelperInterface {
    /**
     * How the app was opened by [intent]: from a push notification, a deep link or directly
     */
    fun getSource(intent: Intent, isDeepLink: Boolean): String
}
