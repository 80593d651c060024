/*
 * Sealed failures for fetching a Firebase token: one when the fetch fails, one when it yields a
 * null or blank token.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class FirebaseTokenException(message: String) : Exception(message) {

    data class TokenNullOrEmptyException(
        override val message: String = "Firebase token null or blank"
    ) : FirebaseTokenException(message)

    data class GetTokenException(
        override val message: String = "Failed to get Firebase token"
    ) : FirebaseTokenException(message)

}
