/*
 * Declares the id conversions RawIdHelper performs, so callers can use this contract rather than
 * the object.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.checkout.Checkout
import com.shopify.buy3.Storefront

interface RawIdHelperInterface {
    fun rawId(product: Storefront.Product): String
    fun rawId(variant: Storefront.ProductVariant): String
    fun rawId(collection: Storefront.Collection): String
    fun rawId(customer: Storefront.Customer): String
    fun rawId(checkout: Checkout): String
    fun toProductId(rawId: String): String
    fun toVariantId(rawId: String): String
    /**
     * For numeric variant ids; the implementation turns them into text first.
     */
    fun toVariantId(rawId: Long): String
    fun toCollectionId(rawId: String): String
}
