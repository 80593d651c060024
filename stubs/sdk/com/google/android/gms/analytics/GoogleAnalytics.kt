// Stand-in for Google Analytics v4's GoogleAnalytics and Tracker (not served in a usable form): trackers record the hits sent.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {

    /** The trackers made, in order. */
    val trackers = mutableListOf<Tracker>()

    fun newTracker(trackingId: String): Tracker = Tracker(trackingId).also { trackers += it }

    companion object {
        private val instance = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = instance
    }
}

class Tracker internal constructor(val trackingId: String) {

    /** Hits in the order they were sent. */
    val sentHits = mutableListOf<Map<String, String>>()

    fun send(params: Map<String, String>) {
        sentHits += params
    }
}
