/*
 * Gson-mapped entry that pairs a product variant id with whether that variant is available.
 */
package co.belvirex.app.models.checkout.polling

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QueuePollProductVariantAvailability(
    @Expose @SerializedName("id") val id: String,
    @Expose @SerializedName("available") val available: Boolean,
)
