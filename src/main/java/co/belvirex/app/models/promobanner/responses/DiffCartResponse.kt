/*
 * Carries a cart's totals, discount code, per-line results, free-shipping entries and error
 * strings as Gson reads them from the snake_case JSON keys named on each field.
 */
package co.belvirex.app.models.promobanner.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Among the scalar fields only discountCode may be null, and the two list fields default to empty
 * only when this constructor is called directly from Kotlin.
 */
data class DiffCartResponse(
    @SerializedName("original_total_price")
    @Expose
    val originalTotalPrice: Int,
    @SerializedName("total_discount")
    @Expose
    val totalDiscount: Int,
    @SerializedName("total_price")
    @Expose
    val totalPrice: Int,
    @SerializedName("discount_code")
    @Expose
    val discountCode: String?,
    @SerializedName("shopify_discount_code")
    @Expose
    val shopifyDiscountCode: Boolean,
    @SerializedName("line_items")
    @Expose
    val lineItems: List<DiffLineItemResponse>,
    @SerializedName("free_shipping")
    @Expose
    val freeShipping: List<String> = emptyList(),
    @SerializedName("errors")
    @Expose
    val errors: List<String> = emptyList(),
    @SerializedName("shipping_discount_only")
    @Expose
    val shippingDiscountOnly: Boolean
)
