package com.belvirex.tracker.events

enum class AccountCreateSource {
    favorites
}
