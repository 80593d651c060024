package com.belvirex.tracker.events

/**
 * Where an account was created from (the sign-up asked for when favoriting a product)
 */
enum class AccountCreateSource {
    favorites
}
