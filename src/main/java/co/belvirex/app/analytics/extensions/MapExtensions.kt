/*
 * Typed accessors over a string-keyed analytics parameter map, plus a converter to an all-string
 * map. Each getter reads one fixed key through getAs and returns null when the key is absent or
 * holds null. Because the cast is erased, getters trust the caller to have stored the right type
 * under each key.
 */
package co.belvirex.app.analytics.extensions

import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.analytics.models.CheckoutAnalyticsModel
import co.belvirex.app.analytics.models.CollectionAnalyticsModel
import co.belvirex.app.analytics.models.ProductAnalyticsModel
import co.belvirex.app.analytics.models.VariantAnalyticsModel

// The cast is unchecked: T is erased, so a value of another type is not caught here.
fun <T> Map<String, Any?>.getAs(key: String): T? {
    return this[key] as? T
}

fun Map<String, Any?>.getProduct(): ProductAnalyticsModel? = getAs("Product")

fun Map<String, Any?>.getVariant(): VariantAnalyticsModel? = getAs("Variant")

fun Map<String, Any?>.getRawCollectionId(): String? = getAs("Raw Collection ID")

fun Map<String, Any?>.getCollection(): CollectionAnalyticsModel? = getAs("Collection")

/**
 * Erasure means neither the list type nor its element type is verified here.
 */
fun Map<String, Any?>.getCartItems(): MutableList<CartItemAnalyticsModel>? = getAs("Cart items")

fun Map<String, Any?>.getCheckout(): CheckoutAnalyticsModel? = getAs("Checkout")

fun Map<String, Any?>.getDiscountCode(): String? = getAs("Discount Code")

fun Map<String, Any?>.getCheckoutType(): String? = getAs("Checkout Type")

fun Map<String, Any?>.getSearchQuery(): String? = getAs("Search Query")

fun Map<String, Any?>.getSearchResultsList(): List<String>? = getAs("Search Results List")

fun Map<String, Any?>.getCurrencyCode(): String? = getAs("Currency Code")

fun Map<String, Any?>.getMethod(): String? = getAs("Method")

/**
 * Values are non-null, so every toString is on a real object, e.g. 3 becomes "3" and true becomes
 * "true". The result is a new LinkedHashMap in source iteration order, and an empty input gives an
 * empty map.
 */
fun Map<String, Any>.asMapOfStrings(): Map<String, String> {
    val newMap = mutableMapOf<String, String>()
    for ((key, value) in this) {
        newMap[key] = value.toString()
    }
    return newMap
}
