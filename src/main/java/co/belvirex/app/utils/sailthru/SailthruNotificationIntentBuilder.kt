/*
 * Supplies the Sailthru SDK's content intent for a tapped notification. The intent is an immutable
 * PendingIntent that opens the handler activity and carries the notification's bundle as extras.
 */
package co.belvirex.app.utils.sailthru

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.belvirex.app.modules.SailthruNotificationHandlerActivity
import com.sailthru.mobile.sdk.ContentIntentBuilder

/**
 * Opens [SailthruNotificationHandlerActivity] with the payload of the tapped Sailthru notification
 */
object SailthruNotificationIntentBuilder : ContentIntentBuilder {

    /**
     * A null bundle still yields a PendingIntent, only without extras, so this implementation
     * never returns null.
     */
    override fun build(context: Context, bundle: Bundle?): PendingIntent? {
        val intent = Intent(context, SailthruNotificationHandlerActivity::class.java).apply {
            // Copies every key of the bundle, so the handler activity reads the payload under the
            // same keys the SDK delivered.
            bundle?.let { putExtras(it) }
        }
        // Each notification keeps its own payload
        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
