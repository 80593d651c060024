/*
 * Wraps a SubscriptionRequest with the id of the subscription it targets, sending the changes
 * under the data key.
 */
package co.belvirex.app.models.recharge.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateSubscriptionRequest(
    @SerializedName("subscriptionId")
    @Expose
    var subscriptionId: Int? = null,

    @SerializedName("data")
    @Expose
    var subscription: SubscriptionRequest? = null
)
