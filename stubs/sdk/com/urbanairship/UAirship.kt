// Stand-in for the Urban Airship SDK (not served by any registry): records what the app hands it.
package com.urbanairship

import android.app.Application
import com.urbanairship.analytics.CustomEvent
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.channel.NamedUser
import com.urbanairship.push.PushManager

/** The airship taken off by [takeOff]; everything the app gives it stays readable here. */
class UAirship private constructor(val application: Application) {
    val namedUser = NamedUser()
    val channel = AirshipChannel()
    val pushManager = PushManager()

    /** Custom events in the order they were tracked. */
    val trackedEvents = mutableListOf<CustomEvent>()

    companion object {
        private var airship: UAirship? = null

        @JvmStatic
        fun shared(): UAirship = airship ?: throw IllegalStateException("UAirship.takeOff() was not called")

        @JvmStatic
        fun isFlying(): Boolean = airship != null

        @JvmStatic
        fun isTakingOff(): Boolean = false

        @JvmStatic
        fun takeOff(application: Application) {
            if (airship == null) airship = UAirship(application)
        }

        /** Lands the airship, dropping all it recorded (for tests). */
        @JvmStatic
        fun land() {
            airship = null
        }
    }
}
