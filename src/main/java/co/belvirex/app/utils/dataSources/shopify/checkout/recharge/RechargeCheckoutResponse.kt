/*
 * Gson models of the Recharge function answers, carrying either a checkout or a list of shipping
 * rates. asShippingRate turns a Recharge rate into the app's ShippingRate, wrapping the price text
 * in Money and keeping the handle that updateCheckout later sends back.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.recharge

import co.belvirex.app.models.checkout.Money
import co.belvirex.app.models.checkout.RechargeCheckout
import co.belvirex.app.models.checkout.ShippingRate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RechargeCheckoutResponse(
    @Expose @SerializedName("checkout") val checkout: RechargeCheckout?
)

data class RechargeShippingRatesResponse(
    @Expose @SerializedName("shipping_rates") val shippingRates: List<RechargeShippingRate>?
)

data class RechargeShippingRate(
    @Expose @SerializedName("handle") val handle: String?,
    @Expose @SerializedName("price") val price: String?,
    @Expose @SerializedName("title") val title: String?
) {
    val asShippingRate: ShippingRate
        get() = ShippingRate(handle = handle, priceV2 = Money(price), title = title)
}
