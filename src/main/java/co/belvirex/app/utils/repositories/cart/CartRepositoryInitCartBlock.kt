package co.belvirex.app.utils.repositories.cart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.PersistableCartItem
import com.shopify.buy3.Storefront

/**
 * Maps a persisted cart item back to a [CartItem] once its product and variant are known.
 */
internal class CartRepositoryInitCartBlock(private val persistableCartItem: PersistableCartItem) :
    Function2<Storefront.Product, Storefront.ProductVariant, CartItem> {
    /**
     * Product and variant are non-null by type, so a missed lookup must be handled before this
     * runs.
     */
    override fun invoke(
        safeProduct: Storefront.Product,
        safeVariant: Storefront.ProductVariant
    ): CartItem = persistableCartItem.asCartItem(safeProduct, safeVariant)
}
