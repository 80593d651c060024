package co.belvirex.app.utils.repositories

import co.belvirex.app.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicReference

/** Runs [block] on the main thread, idling it until the block ends (the app's callbacks arrive on the main looper). */
fun <T> await(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.Unconfined).async { block() }
    AppHost.idleUntil { result.isCompleted }
    return runBlocking { result.await() }
}

/** Calls a callback API and waits for its outcome: the value given to success, or the failure's throwable. */
fun <T> outcome(call: (success: (T) -> Unit, failure: (Throwable) -> Unit) -> Unit): Result<T> {
    val outcome = AtomicReference<Result<T>>()
    call({ outcome.set(Result.success(it)) }, { outcome.set(Result.failure(it)) })
    AppHost.idleUntil { outcome.get() != null }
    return outcome.get()
}
