/*
 * Holds one poll result: the queue token, plus an optional pollAfter string, ETA in seconds and a
 * per-variant availability list, each nullable when absent.
 */
package co.belvirex.app.models.checkout.polling

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike its sibling models this is a plain class, so two instances compare by identity.
 */
class QueuePollResponseInfo(
    @Expose @SerializedName("token") val token: String,
    @Expose @SerializedName("pollAfter") val pollAfter: String?,
    @Expose @SerializedName("queueEtaSeconds") val queueEtaSeconds: Int?,
    @Expose @SerializedName("productVariantAvailability") val productVariantAvailability: List<QueuePollProductVariantAvailability>?
)
