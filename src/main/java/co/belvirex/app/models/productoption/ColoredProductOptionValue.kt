package co.belvirex.app.models.productoption

import com.shopify.buy3.Storefront

/*
 * Represents a Collection item that belongs to an Options of type "Color".
 * Each item has a reference to a product.
 */
data class ColoredProductOptionValue(
    override val name: String,
    val product: Storefront.Product,
    val imageUrl: String?
) : ProductOptionValue(name)
