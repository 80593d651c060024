/*
 * Sealed failures for product or collection lookups that come back empty, each carrying the id
 * that was sought.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class FailedToFindDataException(message: String) : Exception(message) {

    data class FailedToFindProductException(
        val productId: String = "",
        override val message: String = "Failed to find product $productId"
    ) : FailedToFindDataException(message)

    data class FailedToFindCollectionException(
        val collectionId: String = "",
        override val message: String = "Failed to find collection $collectionId"
    ) : FailedToFindDataException(message)

}
