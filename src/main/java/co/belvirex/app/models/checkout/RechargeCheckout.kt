/*
 * Adapts a Recharge checkout response to the Checkout shape: Gson fills the snake_case fields, and
 * the overridden getters rebuild id, URL, discounts and money from them on each read.
 */
package co.belvirex.app.models.checkout

import com.google.gson.annotations.SerializedName

class RechargeCheckout: Checkout() {
    /**
     * The JSON "token" key, not an id key, fills the checkout id.
     */
    @SerializedName("token")
    override var id = ""

    override val webUrl: String?
        get() = "https://checkout.rechargeapps.com/r/pay/" + id + "?checkout_temp_token=YOUR_CHECKOUT_TEMP_TOKEN"
    override val ready: Boolean?
        get() = true

    @SerializedName("discount_code")
    var discountCode: String? = null
        private set

    /**
     * Each read copies discountCode into the stored discount and marks it applicable, then returns
     * that same object in a one-item list; with no discount the list is empty.
     */
    override val appliedDiscounts: List<Discount>
        get() {
            val discount = rechargeAppliedDiscount
            return if (discount != null) {
                discount.code = discountCode
                discount.applicable = true
                listOf(discount)
            } else {
                listOf()
            }
        }

    @SerializedName("applied_discount")
    var rechargeAppliedDiscount: Discount.DiscountCodeApplication? = null
        private set

    @SerializedName("subtotal_price")
    var rechargeSubtotalPrice: String? = null

    /**
     * Only the amount is passed, so currencyCode stays null; a null total price yields a Money
     * with both fields null.
     */
    override val total: Money?
            get() {
            return Money(rechargeTotalPrice)
        }

    @SerializedName("total_price")
    var rechargeTotalPrice: String? = null

    override val subtotal: Money?
        get() = Money(rechargeSubtotalPrice)

    override val totalTax: Money?
        get() = Money(rechargeTotalTax)

    @SerializedName("total_tax")
    var rechargeTotalTax: String? = null
}
