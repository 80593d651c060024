/*
 * The two ways an item can be bought: once, or on a subscription.
 */
package co.belvirex.app.utils.enums

enum class PurchaseType {
    ONE_TIME,
    SUBSCRIPTION
}
