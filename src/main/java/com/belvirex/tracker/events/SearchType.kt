/*
 * Tracker enum of search kinds; text is the only one without a matching ProductViewSource value.
 */
package com.belvirex.tracker.events

enum class SearchType {
    text,
    barcode,
    image_shop_similar,
    image_upload,
    image_select
}
