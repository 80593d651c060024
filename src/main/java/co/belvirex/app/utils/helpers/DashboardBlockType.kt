/*
 * Maps dashboard block kinds between numeric codes and hyphenated string keys, and uses UNKNOWN
 * for anything it does not recognise. fromInt looks codes up in a map built once from each entry's
 * value. fromString matches fixed lowercase keys.
 */
package co.belvirex.app.utils.helpers

enum class DashboardBlockType(val value: Int) {
    UNKNOWN(0),
    BANNER(1),
    COLLECTIONS_CAROUSEL(2),
    FEATURED_PRODUCTS_GRID(3),
    MULTI_COLLECTIONS_CIRCLES(4),
    SEARCH_BAR(5),
    SINGLE_COLLECTION_CARD(6),
    SINGLE_COLLECTION_CAROUSEL(7),
    VIDEO(8),
    SHOPPABLE_INSTAGRAM(9),
    RECENTLY_VIEWED(10),
    COUNTDOWN_TIMER(11),
    WEBVIEW(12);

    /**
     * Companion object is used as a shared factory for DashboardBlockType
     */
    companion object {
        /**
         * associateBy keeps the last entry for each key, so values must stay unique or a code
         * would resolve to the later constant.
         */
        private val intMap: Map<Int, DashboardBlockType> = values().associateBy { it.value }

        /**
         * A code with no entry, such as 13 or -1, returns UNKNOWN rather than null.
         */
        fun fromInt(type: Int) = intMap[type] ?: UNKNOWN

        /**
         * Matching is exact and case-sensitive, so null, "Banner" and "unknown" all return
         * UNKNOWN.
         */
        fun fromString(string: String?) = when(string) {
            "banner" -> BANNER
            "collections-carousel" -> COLLECTIONS_CAROUSEL
            "featured-products-grid" -> FEATURED_PRODUCTS_GRID
            "multi-collections-circles" -> MULTI_COLLECTIONS_CIRCLES
            "search-bar" -> SEARCH_BAR
            "single-collection-card" -> SINGLE_COLLECTION_CARD
            "single-collection-carousel" -> SINGLE_COLLECTION_CAROUSEL
            "video" -> VIDEO
            "shoppable-instagram" -> SHOPPABLE_INSTAGRAM
            "recently-viewed" -> RECENTLY_VIEWED
            "countdown-timer" -> COUNTDOWN_TIMER
            "webview" -> WEBVIEW
            else -> UNKNOWN
        }
    }
}
