/*
 * Top-level promotions request joining shop and discount code with the cart, which Gson nests
 * under the "cart_json" key.
 */
package co.belvirex.app.models.promobanner.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DiffPromotionsRequest(
    @Expose
    @SerializedName("shop")
    val shop: String,
    @Expose
    @SerializedName("discount_code")
    val discountCode: String,
    @Expose
    @SerializedName("cart_json")
    val cart: DiffCartRequest
)
