package com.belvirex.tracker.events

import co.belvirex.app.models.app.ProductWithVariant
import com.shopify.buy3.Storefront

/**
 * An item selected in a product list
 */
data class ItemSelectEventItemList(
    val position: Int,
    val listName: String?,
    val collection: Storefront.Collection,
    val item: ProductWithVariant
)
