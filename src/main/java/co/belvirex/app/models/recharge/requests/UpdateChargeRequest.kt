/*
 * Names by id the charge and the subscription for one charge update; both ids are nullable.
 */
package co.belvirex.app.models.recharge.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateChargeRequest(
    @SerializedName("chargeId")
    @Expose
    var chargeId: Int? = null,

    @SerializedName("subscriptionId")
    @Expose
    var subscriptionId: Int? = null
)
