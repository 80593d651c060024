// Stand-in for the Sailthru Mobile SDK (not served by any registry): records what the app hands it.
package com.sailthru.mobile.sdk

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import com.sailthru.mobile.sdk.model.Message
import com.sailthru.mobile.sdk.model.Purchase
import org.json.JSONObject

/**
 * Every instance shares one engine: what the app gave it is readable in the companion
 * ([started], [appKey], [events], [userEmail], ...); [reset] clears it.
 */
class SailthruMobile {

    interface SailthruMobileHandler<T> {
        fun onSuccess(value: T)
        fun onFailure(error: Error)
    }

    fun startEngine(context: Context, appKey: String) {
        Companion.context = context.applicationContext ?: context
        Companion.appKey = appKey
        started = true
    }

    fun setNotificationConfig(config: NotificationConfig) {
        notificationConfig = config
    }

    /** Records the push and the content intent its notification would open. */
    fun handleNotification(message: RemoteMessage) {
        notifications += message
        val context = Companion.context ?: return
        notificationConfig?.contentIntent(context, message.toIntent().extras)?.let { notificationIntents += it }
    }

    fun setDeviceToken(token: String?) {
        deviceToken = token
    }

    fun logEvent(name: String, attributes: JSONObject?) {
        events += name to attributes
    }

    fun setUserEmail(email: String, handler: SailthruMobileHandler<Void?>?) {
        userEmail = email
        handler?.onSuccess(null)
    }

    fun logAbandonedCart(purchase: Purchase, handler: SailthruMobileHandler<Void?>?) {
        abandonedCarts += purchase
        handler?.onSuccess(null)
    }

    fun logPurchase(purchase: Purchase, handler: SailthruMobileHandler<Void?>?) {
        purchases += purchase
        handler?.onSuccess(null)
    }

    /** Unwraps a Sailthru tracking link: its `url` query parameter if it has one, else the link itself. */
    fun handleSailthruLink(uri: Uri, handler: SailthruMobileHandler<Void?>?): Uri? {
        handledLinks += uri
        handler?.onSuccess(null)
        return uri.getQueryParameter("url")?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) } ?: uri
    }

    companion object {
        var started = false
        var appKey: String? = null
        var context: Context? = null
        var notificationConfig: NotificationConfig? = null
        var deviceToken: String? = null
        var userEmail: String? = null
        val events = mutableListOf<Pair<String, JSONObject?>>()
        val abandonedCarts = mutableListOf<Purchase>()
        val purchases = mutableListOf<Purchase>()
        val handledLinks = mutableListOf<Uri>()
        val notifications = mutableListOf<RemoteMessage>()
        val notificationIntents = mutableListOf<PendingIntent>()

        /** The message stream's content, as [MessageStream.getMessages] hands it out. */
        val messages = mutableListOf<Message>()

        fun reset() {
            started = false
            appKey = null
            context = null
            notificationConfig = null
            deviceToken = null
            userEmail = null
            listOf(events, abandonedCarts, purchases, handledLinks, notifications, notificationIntents, messages)
                .forEach { it.clear() }
        }
    }
}
