/*
 * Gson wrapper that reads a reply's "address" object into an optional CheckoutAddress.
 */
package co.belvirex.app.models.recharge.responses

import co.belvirex.app.models.checkout.CheckoutAddress
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddressResponse(
    @Expose
    @SerializedName("address")
    val address: CheckoutAddress? = null
)
