// Stand-in for the AppsFlyer SDK (not served by any registry): records what the app hands it.
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {

    data class Event(val name: String, val values: Map<String, Any?>?)

    /** The dev key the SDK was started with. */
    var devKey: String? = null
        private set

    /** In-app events in the order they were logged. */
    val loggedEvents = mutableListOf<Event>()

    fun start(context: Context, devKey: String) {
        this.devKey = devKey
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) {
        loggedEvents += Event(eventName, eventValues)
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
