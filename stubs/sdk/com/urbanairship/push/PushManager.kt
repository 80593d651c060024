// Stand-in for the Urban Airship SDK's push manager (not served by any registry): holds the opt-in flag.
package com.urbanairship.push

class PushManager {
    var userNotificationsEnabled: Boolean = false
}
