package com.belvirex.tracker.events

/**
 * A product's detail view, with where it was opened from
 */
data class ProductEvent(
    val productId: String?,
    val productName: String?,
    val floatPrice: Float?,
    val skuId: String?,
    val viewSource: ProductViewSource,
    val viewSourceId: String,
    val viewSourceName: String?,
    val searchString: String?,
    val productVariantId: String?,
    val extras: Map<String, Any?>
)
