/*
 * A closed set of authentication failures: each data class gives its message fixed default text,
 * so it can be thrown with no arguments or given custom text.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class AuthenticationException: Exception() {
    data class IdentifyCustomerException(override val message: String = "Unable to identify customer") : AuthenticationException()
    data class IdentifyUserException(override val message: String = "Failed to identify user to device") : AuthenticationException()
    data class InvalidAuthTokenException(override val message: String = "Auth token is invalid or expired. Failed to authorize user") : AuthenticationException()
}
