/*
 * Holds a payment method's name and image URL from JSON, mapping the name to a PaymentType on
 * every access.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.utils.enums.PaymentType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("image") val imageUrl: String? = null,
) {
    val paymentType get() = PaymentType.fromPaymentMethod(name)
}
