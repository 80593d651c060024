/*
 * A coroutine exception handler that logs any exception it receives under the cart repository's
 * tag and does not rethrow it. The caller supplies the context key.
 */
package co.belvirex.app.utils.repositories.cart

import co.belvirex.utilities.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Default exception handler that logs any exception caught in the coroutine
 */
class CartRepositorySetCartAndNotifyPromoEngineExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The context argument is ignored, and only the exception is logged.
        Logger.logError(
            with(Logger) { CartRepository.TAG },
            "Default coroutine exception handler caught an exception",
            exception
        )
    }
}
