/*
 * Defines the JSON bodies sent to the Recharge Cloud Functions, which Gson writes under the names
 * in SerializedName. A request pairs the app id and an optional token with an optional
 * RechargeCheckoutInput. Line items are built from cart items by the secondary constructor, and a
 * shipping line carries only a rate handle.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.recharge

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.helpers.RawIdHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A Recharge checkout of the app: created when [token] is null, otherwise read or updated with [checkout]
 */
data class RechargeCheckoutRequest(
    @Expose @SerializedName("appId") val appId: String,
    @Expose @SerializedName("token") val token: String? = null,
    @Expose @SerializedName("checkout") val checkout: RechargeCheckoutInput? = null
)

/**
 * The fields of a Recharge checkout to set; the ones left null stay as they are
 */
data class RechargeCheckoutInput(
    @Expose @SerializedName("line_items") val lineItems: List<RechargeCheckoutLineItem>? = null,
    @Expose @SerializedName("email") val email: String? = null,
    @Expose @SerializedName("shipping_address") val shippingAddress: CheckoutAddress? = null,
    @Expose @SerializedName("note") val note: String? = null,
    @Expose @SerializedName("discount_code") val discountCode: String? = null,
    @Expose @SerializedName("shipping_line") val shippingLine: RechargeShippingLine? = null
)

/**
 * A cart item; a subscription also carries its delivery interval
 */
data class RechargeCheckoutLineItem(
    @Expose @SerializedName("product_id") val productId: String,
    @Expose @SerializedName("variant_id") val variantId: String,
    @Expose @SerializedName("quantity") val quantity: Int,
    @Expose @SerializedName("charge_interval_frequency") val chargeIntervalFrequency: Int?,
    @Expose @SerializedName("order_interval_frequency") val orderIntervalFrequency: Int?,
    @Expose @SerializedName("order_interval_unit") val orderIntervalUnit: RechargeOrderIntervalUnit?,
    @Expose @SerializedName("properties") val properties: Map<String, String>
) {
    /**
     * Both ids go through RawIdHelper.rawId. The three interval fields are taken from the chosen
     * Recharge interval only when the item is a subscription, and otherwise each is null. For
     * example, a subscription with frequency 2 sends 2 as both charge and order frequency along
     * with the product's interval unit, while a one-time item of the same product sends three
     * nulls.
     */
    constructor(cartItem: CartItem) : this(
        productId = RawIdHelper.rawId(cartItem.product),
        variantId = RawIdHelper.rawId(cartItem.variant),
        quantity = cartItem.count,
        chargeIntervalFrequency = cartItem.rechargeProduct?.selectedIntervalFrequency?.takeIf { cartItem.isSubscription },
        orderIntervalFrequency = cartItem.rechargeProduct?.selectedIntervalFrequency?.takeIf { cartItem.isSubscription },
        orderIntervalUnit = cartItem.rechargeProduct?.orderIntervalUnit?.takeIf { cartItem.isSubscription },
        properties = cartItem.customAttributes
    )
}

data class RechargeShippingLine(
    @Expose @SerializedName("handle") val handle: String?
)
