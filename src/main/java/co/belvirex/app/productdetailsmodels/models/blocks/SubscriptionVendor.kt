/*
 * Maps the exact string "recharge" to the single subscription vendor; every other value, including
 * null, becomes null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

enum class SubscriptionVendor {
    RECHARGE;

    companion object {
        fun fromString(value: String?): SubscriptionVendor? {
            return when (value) {
                "recharge" -> RECHARGE
                else -> null
            }
        }
    }
}
