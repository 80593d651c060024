// Stand-in for the Sailthru Mobile SDK's notification set-up (not served by any registry): holds the content intents it is given.
package com.sailthru.mobile.sdk

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Builds the intent a tapped notification opens, from the push payload. */
interface ContentIntentBuilder {
    fun build(context: Context, bundle: Bundle?): PendingIntent?
}

class NotificationConfig {
    private var intent: Intent? = null
    private var requestCode = 0
    private var flags = 0
    private var builder: ContentIntentBuilder? = null

    val defaultContentIntent: Intent? get() = intent
    val contentIntentBuilder: ContentIntentBuilder? get() = builder

    fun setDefaultContentIntent(intent: Intent, requestCode: Int, flags: Int) {
        this.intent = intent
        this.requestCode = requestCode
        this.flags = flags
    }

    fun setContentIntentBuilder(builder: ContentIntentBuilder) {
        this.builder = builder
    }

    /** The builder's intent, else the default intent carrying the payload as extras. */
    fun contentIntent(context: Context, bundle: Bundle?): PendingIntent? {
        builder?.let { return it.build(context, bundle) }
        val contentIntent = Intent(intent ?: return null)
        bundle?.let { contentIntent.putExtras(it) }
        return PendingIntent.getActivity(context, requestCode, contentIntent, flags or PendingIntent.FLAG_IMMUTABLE)
    }
}
