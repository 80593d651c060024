/*
 * Pairs an address id with new CheckoutAddress data for an address update.
 */
package co.belvirex.app.models.recharge.requests

import co.belvirex.app.models.checkout.CheckoutAddress
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Keys here are camelCase, unlike SubscriptionRequest, and the address goes out under data.
 */
class UpdateAddressRequest(
    @SerializedName("addressId")
    @Expose
    var addressId: Int? = null,

    @SerializedName("data")
    @Expose
    var address: CheckoutAddress? = null,
)
