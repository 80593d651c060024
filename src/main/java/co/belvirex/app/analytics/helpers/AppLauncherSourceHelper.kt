package co.belvirex.app.analytics.helpers

import android.content.Intent
import co.belvirex.app.analytics.enums.PushNotificationIdentifierType

object AppLauncherSourceHelper : AppLauncherSourceHelperInterface {

    private const val PUSH_NOTIFICATION = "push_notification"
    private const val DEEP_LINK = "deep_link"
    private const val DIRECT = "direct"

    override fun getSource(intent: Intent, isDeepLink: Boolean): String = when {
        isPushNotification(intent) -> PUSH_NOTIFICATION
        isDeepLink -> DEEP_LINK
        else -> DIRECT
    }

    // Firebase and Sailthru each put the id of the message in the payload under their own key
    private fun isPushNotification(intent: Intent): Boolean =
        PushNotificationIdentifierType.values().any { intent.extras?.containsKey(it.identifier) == true }
}
