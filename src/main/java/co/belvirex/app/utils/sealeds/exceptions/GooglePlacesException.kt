/*
 * Sealed failures for place search and address geocoding; both pass their message to Exception and
 * also expose it as an overridden property.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class GooglePlacesException(message: String) : Exception(message) {

    data class SearchPlacesException(
        override val message: String = "Failed to search places"
    ) : GooglePlacesException(message)

    data class GeocodeAddressException(
        override val message: String = "Failed to geocode address"
    ) : GooglePlacesException(message)

}
