/*
 * Pairs the charges and subscriptions lists that Gson reads from one JSON object. Each list
 * defaults to empty.
 */
package co.belvirex.app.models.recharge

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChargesAndSubscriptions(
        @Expose
        @SerializedName("charges")
        val charges: List<Charge> = emptyList(),

        @Expose
        @SerializedName("subscriptions")
        val subscriptions: List<Subscription> = emptyList()
)
