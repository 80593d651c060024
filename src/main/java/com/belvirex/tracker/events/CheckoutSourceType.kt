/*
 * Where a checkout began; its constant names are sent verbatim to the tracker.
 */
package com.belvirex.tracker.events

enum class CheckoutSourceType {
    cart
}
