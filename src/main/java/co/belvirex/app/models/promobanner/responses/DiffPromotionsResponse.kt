/*
 * Wraps the cart found under the JSON key "cart" and derives error flags from its error strings by
 * substring matching.
 */
package co.belvirex.app.models.promobanner.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DiffPromotionsResponse(
    @SerializedName("cart")
    @Expose
    val cart: DiffCartResponse
){
    val hasErrors: Boolean
        get() = cart.errors.isNotEmpty()
    /**
     * Matching is case-sensitive, so an error reading "Not found" leaves this false even though
     * hasErrors is true.
     */
    val hasCodeNotFoundError: Boolean
        get() = cart.errors.any { error -> error.contains("not found") }
    val hasCodeNotApplicableError: Boolean
        get() = cart.errors.any { error -> error.contains("not applicable for the cart") }

    fun isShippingOnlyDiscount() =
        cart.shippingDiscountOnly
}
