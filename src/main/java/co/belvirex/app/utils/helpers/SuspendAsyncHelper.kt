package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Turns callback-style requests into suspending calls
 */
object SuspendAsyncHelper {

    /**
     * Runs [block] and suspends until it calls its success or its failure callback
     */
    suspend fun <T> runAsSuspendAsync(
        block: (success: (T) -> Unit, failure: (Throwable) -> Unit) -> Unit
    ): T = suspendCancellableCoroutine { continuation ->
        block(
            { result -> if (continuation.isActive) continuation.resume(result) },
            { error -> if (continuation.isActive) continuation.resumeWithException(error) }
        )
    }

    /**
     * Like [runAsSuspendAsync], and cancels the request [block] returns when the coroutine is cancelled
     */
    suspend fun <T> runCancellableRequestAsSuspendAsync(
        block: (success: (T) -> Unit, failure: (Throwable) -> Unit) -> CancellableRequest?
    ): T = suspendCancellableCoroutine { continuation ->
        val request = block(
            { result -> if (continuation.isActive) continuation.resume(result) },
            { error -> if (continuation.isActive) continuation.resumeWithException(error) }
        )
        continuation.invokeOnCancellation { request?.cancel() }
    }
}
