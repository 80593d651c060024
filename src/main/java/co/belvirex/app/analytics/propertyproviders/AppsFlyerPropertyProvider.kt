/*
 * Translates a generic analytics parameter map into AppsFlyer-keyed maps, with one builder per
 * event, and reads each input through the map extension getters such as getProduct and
 * getCheckout. Builders that need a product, variant, collection or checkout return null at once
 * when that object is missing. The other builders always return a map, even when every value in it
 * is null. The class holds no state, so its builders can be called in any order.
 */
package co.belvirex.app.analytics.propertyproviders

import co.belvirex.app.analytics.extensions.getCartItems
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getCollection
import co.belvirex.app.analytics.extensions.getCurrencyCode
import co.belvirex.app.analytics.extensions.getDiscountCode
import co.belvirex.app.analytics.extensions.getMethod
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.extensions.getSearchQuery
import co.belvirex.app.analytics.extensions.getSearchResultsList
import co.belvirex.app.analytics.extensions.getVariant

class AppsFlyerPropertyProvider {

    /**
     * The returned map keeps the registration key even when getMethod yields null.
     */
    fun buildAccountCreatedParams(parametersMap: Map<String, Any?>): Map<String, Any?> {
        val method = parametersMap.getMethod()

        return mapOf("af_registration_method" to method)
    }

    fun buildProductSearchedParams(parametersMap: Map<String, Any?>): Map<String, Any?> {
        val searchQuery = parametersMap.getSearchQuery()
        val searchResultsIds = parametersMap.getSearchResultsList()

        // Both keys are always present, and either value may be null if its getter finds nothing.
        return mapOf(
            "af_search_string" to searchQuery,
            "af_content_list" to searchResultsIds
        )
    }

    /**
     * Returns null when there is no product. Price, id, title and type come from the product,
     * while the currency comes from the parameter map.
     */
    fun buildProductViewedParams(parametersMap: Map<String, Any?>): Map<String, Any?>? {
        val product = parametersMap.getProduct() ?: return null
        val currencyCode = parametersMap.getCurrencyCode()
        val productPrice = product.price
        val productId = product.rawId
        val productTitle = product.title
        val productType = product.type

        return mapOf(
            "af_content" to productTitle,
            "af_price" to productPrice,
            "af_currency" to currencyCode,
            "af_content_id" to productId,
            "af_content_type" to productType
        )
    }

    /**
     * Returns null when there is no collection.
     */
    fun buildCollectionViewedParams(parametersMap: Map<String, Any?>): Map<String, Any?>? {
        val collection = parametersMap.getCollection() ?: return null
        val collectionId = collection.rawId
        val collectionTitle = collection.title

        return mapOf(
            "af_content_id" to collectionId,
            "af_content_type" to collectionTitle
        )
    }

    /**
     * Always returns a map holding the coupon code or null. Unlike the other builders, this map is
     * mutable.
     */
    fun buildDiscountAppliedParams(parametersMap: Map<String, Any?>): Map<String, Any?> {
        val couponCode = parametersMap.getDiscountCode()

        return mutableMapOf<String, Any?>(
            "af_coupon_code" to couponCode,
        )
    }

    /**
     * Needs both a product and a variant, and a missing one returns null. Price and content id
     * come from the variant, so two variants of one product report different ids, while title and
     * type come from the product.
     */
    fun buildAddedToCartParams(parametersMap: Map<String, Any?>): Map<String, Any?>? {
        val product = parametersMap.getProduct() ?: return null
        val variant = parametersMap.getVariant() ?: return null

        val currencyCode = parametersMap.getCurrencyCode()
        val productType = product.type
        val productTitle = product.title
        val variantId = variant.rawId
        val variantPrice = variant.price

        return mapOf(
            "af_content" to productTitle,
            "af_price" to variantPrice,
            "af_currency" to currencyCode,
            "af_content_id" to variantId,
            "af_content_type" to productType
        )
    }

    /**
     * Returns null when there is no checkout. Price and currency come from the checkout itself
     * rather than from the map's currency getter.
     */
    fun buildCheckoutCreatedParams(parametersMap: Map<String, Any?>): Map<String, Any?>? {
        val checkout = parametersMap.getCheckout() ?: return null
        val cartItems = parametersMap.getCartItems()

        // mapNotNull drops items without a variant id. Null cart items make both the id list and
        // the quantity null, while an empty list gives an empty id list and a quantity of 0. For
        // example, items counted 2 and 3 give af_quantity 5.
        val variantIds = cartItems?.mapNotNull { it.variantId }
        val productCount = cartItems?.sumOf { it.count }
        val currencyCode = checkout.currencyCode
        val price = checkout.paymentDue

        return mapOf(
            "af_price" to price,
            "af_currency" to currencyCode,
            "af_content_id" to variantIds,
            "af_quantity" to productCount
        )
    }

    /**
     * Uses the same cart-derived ids and quantity as checkout creation, adds the checkout id as
     * the order id and the subtotal as revenue, and reports the amount due as af_price.
     */
    fun buildPurchaseCompletedParams(parametersMap: Map<String, Any?>): Map<String, Any?>? {
        val checkout = parametersMap.getCheckout() ?: return null
        val cartItems = parametersMap.getCartItems()

        val orderId = checkout.rawId
        val revenue = checkout.subTotalPrice
        val variantIds = cartItems?.mapNotNull { it.variantId }
        val productCount = cartItems?.sumOf { it.count }
        val currencyCode = checkout.currencyCode
        val price = checkout.paymentDue

        return mapOf(
            "af_price" to price,
            "af_currency" to currencyCode,
            "af_content_id" to variantIds,
            "af_order_id" to orderId,
            "af_revenue" to revenue,
            "af_quantity" to productCount
        )
    }

    /**
     * Needs only the product. The content id here is the product id, not the variant id that
     * buildAddedToCartParams reports.
     */
    fun buildRemovedFromCartParams(parametersMap: Map<String, Any?>): Map<String, Any?>? {
        val product = parametersMap.getProduct() ?: return null

        val productId = product.rawId
        val productType = product.type

        return mapOf(
            "af_content_id" to productId,
            "af_content_type" to productType
        )
    }
}
