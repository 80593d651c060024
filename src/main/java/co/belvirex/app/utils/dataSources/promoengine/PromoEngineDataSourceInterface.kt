/*
 * Defines the promo engine contract: banner lookup, repricing on cart changes and discount codes.
 * The default removal strips the attribute keys of every engine, both YM and Diff, whichever
 * engine set them.
 */
package co.belvirex.app.utils.dataSources.promoengine

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import com.shopify.buy3.Storefront

interface PromoEngineDataSourceInterface {

    /**
     * Whether a checkout is created each time the cart changes
     */
    val createCheckoutOnCartModified: Boolean

    fun onCurrencyChange()

    suspend fun init()

    fun getPromoConfig(product: Storefront.Product): PromoBannerConfig?

    suspend fun onCartProductsChange(newCartItems: List<CartItem>): CartUpdateOperation?

    suspend fun applyDiscount(discountCode: String, cartItems: List<CartItem>): List<CartItem>?

    /**
     * Drops the promo engines' discount attributes from the cart items
     */
    fun removeDiscountFromCartItems(cartItems: List<CartItem>) {
        // Each item's map is replaced in place, and keys outside DISCOUNT_ATTRIBUTES are kept.
        cartItems.forEach { cartItem ->
            cartItem.customAttributes = cartItem.customAttributes.filterKeys { it !in DISCOUNT_ATTRIBUTES }
        }
    }

    companion object {
        /**
         * Adding an engine's attribute key here is what lets the default removal clear it.
         */
        val DISCOUNT_ATTRIBUTES = setOf(
            YMPromoEngineDataSource.YM_DISCOUNTED_PRICE_CUSTOM_ATTRIBUTE,
            YMPromoEngineDataSource.YM_DISCOUNTS_CUSTOM_ATTRIBUTE,
            DiffPromoEngineDataSource.DIFF_DISCOUNT_CUSTOM_ATTRIBUTE,
            DiffPromoEngineDataSource.DIFF_FREE_SHIPPING_CUSTOM_ATTRIBUTE
        )
    }
}
