/*
 * Sealed failures for notifications, reviews and search, compared by message as data classes.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class FeatureException : Exception() {

    data class LoadNotificationException(
        override val message: String = "Failed to load notifications"
    ) : FeatureException()

    data class PostReviewException(
        override val message: String = "Failed to post review"
    ) : FeatureException()

    data class SearchFailedException(
        override val message: String
    ) : FeatureException()
}
