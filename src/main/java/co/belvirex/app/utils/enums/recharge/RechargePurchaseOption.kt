/*
 * Purchase options, read by Gson from their SerializedName strings.
 */
package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

enum class RechargePurchaseOption {
    @SerializedName("subscription_only")
    SUBSCRIPTION_ONLY,

    @SerializedName("subscription_and_onetime")
    SUBSCRIPTION_AND_ONETIME
}

/**
 * Null-safe: a null option gives false, as does SUBSCRIPTION_AND_ONETIME.
 */
fun RechargePurchaseOption?.isSubscriptionOnly(): Boolean = this == RechargePurchaseOption.SUBSCRIPTION_ONLY
