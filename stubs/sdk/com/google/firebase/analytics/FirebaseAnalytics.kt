// Stand-in for Firebase Analytics (not served by any registry): records what the app hands it.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    data class Event(val name: String, val params: Bundle?)

    /** Events in the order they were logged. */
    val loggedEvents = mutableListOf<Event>()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += Event(name, params)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
