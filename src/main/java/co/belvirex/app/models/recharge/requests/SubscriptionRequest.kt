/*
 * Holds the fields for changing a Recharge subscription, written under snake_case keys;
 * UpdateSubscriptionRequest sends it under its data key.
 */
package co.belvirex.app.models.recharge.requests

import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and starts as null, so one instance can carry any subset of these
 * settings.
 */
class SubscriptionRequest(
    @SerializedName("order_interval_frequency")
    @Expose
    var orderIntervalFrequency: Int? = null,
    @SerializedName("order_interval_unit")
    @Expose
    var orderIntervalUnit: RechargeOrderIntervalUnit? = null,
    @SerializedName("charge_interval_frequency")
    @Expose
    var chargeIntervalFrequency: Int? = null,
    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null,
    @SerializedName("cancellation_reason")
    @Expose
    var cancellationReason: String? = null,
    @SerializedName("address_id")
    @Expose
    var addressId: Int? = null,

)
