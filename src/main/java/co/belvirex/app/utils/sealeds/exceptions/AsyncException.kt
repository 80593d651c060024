/*
 * A closed set of async call failures: fetch, post and null-data failures carry their own message,
 * while cancellation and multiple failures are singletons with no message.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class AsyncException: Exception() {
    object CallCanceledException : AsyncException()
    class FetchFailedException(override val message: String) : AsyncException()
    class PostFailedException(override val message: String) : AsyncException()
    object MultipleExceptionsException : AsyncException()
    class NullDataException(override val message: String) : AsyncException()
}
