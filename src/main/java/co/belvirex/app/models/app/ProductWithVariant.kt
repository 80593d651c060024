package co.belvirex.app.models.app

import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.pokos.ProductWithVariantId

import com.shopify.buy3.Storefront

data class ProductWithVariant(
    var product: Storefront.Product,
    var variant: Storefront.ProductVariant? = null,
    var favorite: Boolean = false,
    var countdownTimerStateHolder: CountdownTimerStateHolder? = null
) {
    /**
     * Compare instance variables product & variant with ProductWithVariantId.
     *
     * @param favoriteProduct ProductWithVariantId
     * @return True if a variant is set and raw id of product & variant match, False otherwise
     */
    fun equals(favoriteProduct: ProductWithVariantId): Boolean {
        // A local copy lets the null check smart-cast, since the var property could change between
        // reads.
        val variant = variant
        // Without a variant this never matches, even when the product ids agree.
        return variant != null &&
                RawIdHelper.rawId(product) == RawIdHelper.rawId(favoriteProduct.product) &&
                RawIdHelper.rawId(variant) == favoriteProduct.variantId
    }
}
