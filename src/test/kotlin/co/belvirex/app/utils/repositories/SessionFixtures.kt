package co.belvirex.app.utils.repositories

import co.belvirex.app.AppHost
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.loadApp
import co.belvirex.app.utils.repositories.user.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicReference

/** Runs [block] on the main thread, idling it until the block ends (the app's callbacks arrive on the main looper). */
fun <T> await(block: suspend () -> T): T {
    // Unconfined starts the block on the calling thread and keeps it there until its first
    // suspension.
    val result = CoroutineScope(Dispatchers.Unconfined).async { block() }
    // The main looper is idled until the block ends, since the app's callbacks arrive on it.
    AppHost.idleUntil { result.isCompleted }
    // The result is already complete here; await returns it or rethrows the block's exception.
    return runBlocking { result.await() }
}

/** Calls a callback API and waits for its outcome: the value given to success, or the failure's throwable. */
fun <T> outcome(call: (success: (T) -> Unit, failure: (Throwable) -> Unit) -> Unit): Result<T> {
    // Null means no outcome yet; a second callback would overwrite the first.
    val outcome = AtomicReference<Result<T>>()
    call({ outcome.set(Result.success(it)) }, { outcome.set(Result.failure(it)) })
    AppHost.idleUntil { outcome.get() != null }
    return outcome.get()
}

/** Loads an app configuration on the local back end's shop, with the given integrations, and builds the Storefront client. */
fun loadShop(integrations: String = "") {
    // The integrations are wrapped in a JSON array; the empty default gives none.
    loadApp(""""integrations":[$integrations]""", app = """"shopifyStore":"demo-store","shopifyApiKey":"demo-storefront-token"""")
    // The client is rebuilt after the configuration because it reads the store name and token from
    // it.
    ShopifyHelper.setupClient(AppHost.application)
}

/** Logs the seeded customer in (identified to Belvirex when an integration asks for it). */
fun logIn(email: String = "ada@example.com", password: String = "lovelace1") = await { UserRepository.authenticateUser(email, password) }
