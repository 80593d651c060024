/*
 * Notification kind the tracker attaches to events; push is the only one.
 */
package com.belvirex.tracker.events

enum class NotificationType {
    push
}
