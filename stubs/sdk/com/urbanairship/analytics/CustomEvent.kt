// Stand-in for the Urban Airship SDK's custom events (not served by any registry): track() records the event on UAirship.shared().
package com.urbanairship.analytics

import com.urbanairship.UAirship

class CustomEvent private constructor(val eventName: String, val properties: Map<String, String>) {

    fun track() {
        UAirship.shared().trackedEvents += this
    }

    class Builder internal constructor(private val eventName: String) {
        private val properties = linkedMapOf<String, String>()

        /**
         * Only String values here; Urban Airship's builder also takes numbers and booleans.
         */
        fun addProperty(name: String, value: String): Builder {
            properties[name] = value
            return this
        }

        fun build(): CustomEvent = CustomEvent(eventName, properties.toMap())
    }

    companion object {
        @JvmStatic
        fun newBuilder(eventName: String): Builder = Builder(eventName)
    }
}
