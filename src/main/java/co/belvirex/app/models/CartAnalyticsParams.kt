/*
 * Groups the source and type of a cart addition with optional collection context. collectionId and
 * collectionTitle default from collection, but they can be passed explicitly.
 */
package co.belvirex.app.models

import co.belvirex.app.utils.extensions.shopify.getFilteredTitle

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType

data class CartAnalyticsParams(
    val cartAddSource: CartAddSource,
    val cartAddType: CartAddType,
    val collection: Storefront.Collection? = null,
    val collectionId: String? = collection?.id?.toString(),
    val collectionTitle: String? = collection?.getFilteredTitle()
)
