/*
 * Kinds of charge: one made at checkout, or a recurring one.
 */
package co.belvirex.app.utils.enums.recharge

enum class ChargeType {
    CHECKOUT,
    RECURRING
}
