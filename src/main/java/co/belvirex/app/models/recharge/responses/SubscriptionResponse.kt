/*
 * Gson wrapper that reads a reply's "subscription" object into an optional Subscription, null when
 * absent.
 */
package co.belvirex.app.models.recharge.responses

import co.belvirex.app.models.recharge.Subscription
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionResponse(
    @Expose
    @SerializedName("subscription")
    val subscription: Subscription? = null
)
