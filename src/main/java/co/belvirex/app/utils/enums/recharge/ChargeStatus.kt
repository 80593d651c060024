/*
 * The statuses a Recharge charge can have, including refund states.
 */
package co.belvirex.app.utils.enums.recharge

enum class ChargeStatus {
    SUCCESS,
    QUEUED,
    SKIPPED,
    ERROR,
    REFUNDED,
    PARTIALLY_REFUNDED
}
