/*
 * Tracker enum of product-view origins; its four search_ values match SearchType's values other
 * than text.
 */
package com.belvirex.tracker.events

enum class ProductViewSource {
    dashboard_featured_products,
    push_notification_direct,
    search_barcode,
    search_image_shop_similar,
    search_image_upload,
    search_image_select
}
