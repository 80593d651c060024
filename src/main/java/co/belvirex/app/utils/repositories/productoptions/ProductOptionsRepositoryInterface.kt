/*
 * Declares the contract for listing a product's options and for checking whether an option value
 * can be bought under the current selections.
 */
package co.belvirex.app.utils.repositories.productoptions

import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.productoption.ProductOptionValue
import com.shopify.buy3.Storefront.Product

interface ProductOptionsRepositoryInterface {
    /**
     * Omitting withColoredProductOptions passes true, and the call suspends, so it needs a
     * coroutine.
     */
    suspend fun getProductOptions(product: Product, withColoredProductOptions: Boolean = true): List<ProductOption>
    fun isProductOptionValueAvailableForPurchase(
        product: Product,
        productOptionValue: ProductOptionValue,
        productOption: ProductOption,
        productOptionsSelectionMap: Map<String, Int?>,
    ): Boolean
}
