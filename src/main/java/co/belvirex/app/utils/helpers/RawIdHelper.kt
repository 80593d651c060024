/*
 * Every typed rawId overload turns the entity's id into text and passes it to the private
 * rawId(String); every toXxxId overload passes a prefix constant and the raw id to toId.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.utilities.constants.ShopifyIdConstants
import co.belvirex.utilities.extensions.strings.asBase64
import co.belvirex.utilities.extensions.strings.fromBase64
import com.shopify.buy3.Storefront

/**
 * Converts between Storefront ids (Base64 encoded "gid://shopify/Type/123") and raw ids ("123")
 */
object RawIdHelper : RawIdHelperInterface {

    /**
     * Ids starting with this are taken as already decoded; anything else is first tried as Base64.
     */
    private const val GID_SCHEME = "gid://"

    override fun rawId(product: Storefront.Product): String = rawId(product.id.toString())

    override fun rawId(variant: Storefront.ProductVariant): String = rawId(variant.id.toString())

    override fun rawId(collection: Storefront.Collection): String = rawId(collection.id.toString())

    override fun rawId(customer: Storefront.Customer): String = rawId(customer.id.toString())

    override fun rawId(checkout: Checkout): String = rawId(checkout.id)

    override fun toProductId(rawId: String): String = toId(ShopifyIdConstants.PRODUCT_PREFIX, rawId)

    override fun toVariantId(rawId: String): String = toId(ShopifyIdConstants.PRODUCT_VARIANT_PREFIX, rawId)

    override fun toVariantId(rawId: Long): String = toVariantId(rawId.toString())

    override fun toCollectionId(rawId: String): String = toId(ShopifyIdConstants.COLLECTION_PREFIX, rawId)

    /**
     * The raw id is appended as given, with no check that it is numeric or non-empty.
     */
    private fun toId(prefix: String, rawId: String): String = "$prefix$rawId".asBase64()

    // Last path segment of the global id, without its query ("gid://shopify/Checkout/abc?key=1" -> "abc")
    private fun rawId(id: String): String {
        // If decoding throws, the text is used as given and still goes through the split below.
        val globalId = if (id.startsWith(GID_SCHEME)) id else runCatching { id.fromBase64 }.getOrDefault(id)
        // A string with no '/' comes back whole after the query is cut.
        return globalId.substringBefore('?').substringAfterLast('/')
    }
}
