/*
 * Single-constant tracker enum, lowercase like the others in this package.
 */
package com.belvirex.tracker.events

enum class CartAddType {
    quick_add
}
