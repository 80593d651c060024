/*
 * Holds a collection's raw id and title; both may be null.
 */
package co.belvirex.app.analytics.models

data class CollectionAnalyticsModel(
    val rawId: String?,
    val title: String?,
)
