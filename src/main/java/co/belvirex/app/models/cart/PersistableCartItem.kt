/*
 * Keeps the storable part of a cart line, with the product and variant held only as ids, and
 * rebuilds a full CartItem once both are fetched again.
 */
package co.belvirex.app.models.cart

import co.belvirex.app.models.recharge.RechargeProduct
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront

/**
 * The part of a [CartItem] that is stored between app launches
 */
data class PersistableCartItem(
    @Expose @SerializedName("product_id") val productId: String,
    @Expose @SerializedName("variant_id") val variantId: String,
    @Expose @SerializedName("count") val count: Int,
    @Expose @SerializedName("custom_attributes") val customAttributes: Map<String, String>,
    @Expose @SerializedName("recharge_product") val rechargeProduct: RechargeProduct?
) {
    /**
     * The product and variant passed in are not checked against productId and variantId; the other
     * fields are copied as stored.
     */
    fun asCartItem(product: Storefront.Product, variant: Storefront.ProductVariant) = CartItem(
        product = product,
        variant = variant,
        count = count,
        customAttributes = customAttributes,
        rechargeProduct = rechargeProduct
    )
}
