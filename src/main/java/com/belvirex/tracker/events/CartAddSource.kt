/*
 * Tracker enum with one snake_case constant, so its name() reads as written.
 */
package com.belvirex.tracker.events

enum class CartAddSource {
    collection_quick_add
}
