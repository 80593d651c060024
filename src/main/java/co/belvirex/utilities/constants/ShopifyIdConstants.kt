/*
 * Shopify global ID prefixes for collections, products, variants, checkouts and customers, each
 * ending in a slash so a resource ID can follow directly.
 */
package co.belvirex.utilities.constants

object ShopifyIdConstants {
    const val COLLECTION_PREFIX = "gid://shopify/Collection/"
    const val PRODUCT_PREFIX = "gid://shopify/Product/"
    const val PRODUCT_VARIANT_PREFIX = "gid://shopify/ProductVariant/"
    const val CHECKOUT_PREFIX = "gid://shopify/Checkout/"
    const val CUSTOMER_PREFIX = "gid://shopify/Customer/"
}
