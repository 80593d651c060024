/*
 * Tracker enum; push_notification_direct is spelled the same as in ProductViewSource.
 */
package com.belvirex.tracker.events

enum class CollectionViewSource {
    push_notification_direct
}
