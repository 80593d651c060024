/*
 * Wishlist kind, sent by its name as wishlist_type in tracker events.
 */
package com.belvirex.tracker.events

enum class WishlistType
