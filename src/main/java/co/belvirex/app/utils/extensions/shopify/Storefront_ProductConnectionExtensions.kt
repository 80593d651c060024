package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/**
 * Gets the products of the connection, in order
 */
fun Storefront.ProductConnection.getProducts(): List<Storefront.Product> = edges.orEmpty().map { it.node }
