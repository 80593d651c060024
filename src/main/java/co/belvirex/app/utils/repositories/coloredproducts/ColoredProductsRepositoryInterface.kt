/*
 * Contract for getting a list of products tied to one product, behind an on/off check.
 */
package co.belvirex.app.utils.repositories.coloredproducts

import com.shopify.buy3.Storefront.Product

interface ColoredProductsRepositoryInterface {
    fun isEnabled(): Boolean
    suspend fun fetchColoredProducts(product: Product): List<Product>
}
