// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3 10.0.0, not served by any registry): calls, results, errors and retries.
package com.shopify.buy3

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.graphql.support.Error
import com.shopify.graphql.support.TopLevelResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow

/** One GraphQL request. The callback runs once, on the main thread. */
interface GraphCall<T> {
    val isCanceled: Boolean

    /** Sends the request off the main thread; with a [retryHandler], repeats it while the handler asks for it. */
    fun enqueue(retryHandler: RetryHandler<T>? = null, callback: (GraphCallResult<T>) -> Unit): GraphCall<T>

    /** Stops the call; a callback not yet delivered gets [GraphError.CallCanceledError]. */
    fun cancel()
}

interface QueryGraphCall : GraphCall<Storefront.QueryRoot> {
    override fun enqueue(retryHandler: RetryHandler<Storefront.QueryRoot>?, callback: (GraphCallResult<Storefront.QueryRoot>) -> Unit): QueryGraphCall
}

interface MutationGraphCall : GraphCall<Storefront.Mutation> {
    override fun enqueue(retryHandler: RetryHandler<Storefront.Mutation>?, callback: (GraphCallResult<Storefront.Mutation>) -> Unit): MutationGraphCall
}

sealed class GraphCallResult<out T> {
    class Success<out T>(val response: GraphResponse<T>) : GraphCallResult<T>()

    /** Generic (unlike the SDK's) because the app writes `GraphCallResult.Failure<out Storefront.QueryRoot>`. */
    class Failure<out T>(val error: GraphError) : GraphCallResult<T>()
}

/** The parsed `data` (null when the server sent none) and the GraphQL `errors` of an answer. */
class GraphResponse<out T>(val data: T?, val errors: List<Error>) {
    val hasErrors: Boolean get() = errors.isNotEmpty()
}

sealed class GraphError(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    /** The server answered with a non-2xx status. */
    class HttpError(val code: Int, val statusMessage: String) : GraphError("HTTP($code) $statusMessage")

    /** The server could not be reached (or the connection broke). */
    class NetworkError(message: String? = null, cause: Throwable? = null) : GraphError(message, cause)

    class CallCanceledError : GraphError("Call canceled")

    /** Anything else, e.g. an answer that is not a GraphQL response of the expected shape. */
    class Unknown(message: String? = null, cause: Throwable? = null) : GraphError(message, cause)
}

/**
 * When and how often a call is repeated: after each answer, `retryWhen(result)` (default: the call failed) decides, at most
 * `maxCount` times (default 1) after the first attempt; the n-th retry waits `delay * multiplier^(n-1)`.
 * The predicate runs on a background thread. Build with `RetryHandler.build(500, TimeUnit.MILLISECONDS, 1.2f) { maxCount(10); retryWhen { ... } }`.
 */
class RetryHandler<T> private constructor(
    private val delayMs: Long,
    private val multiplier: Float,
    internal val maxCount: Int,
    internal val retryWhen: (GraphCallResult<T>) -> Boolean,
) {
    class Builder<T> internal constructor() {
        internal var maxCount = 1
        internal var retryWhen: (GraphCallResult<T>) -> Boolean = { it is GraphCallResult.Failure }

        fun maxCount(count: Int) {
            maxCount = count
        }

        fun retryWhen(condition: (GraphCallResult<T>) -> Boolean) {
            retryWhen = condition
        }
    }

    internal fun delayMs(retry: Int): Long = (delayMs * multiplier.toDouble().pow(retry - 1)).toLong()

    companion object {
        fun <T> build(delay: Long, timeUnit: TimeUnit, multiplier: Float = 1f, configure: Builder<T>.() -> Unit = {}): RetryHandler<T> {
            val builder = Builder<T>().apply(configure)
            return RetryHandler(timeUnit.toMillis(delay), multiplier, builder.maxCount, builder.retryWhen)
        }
    }
}

/** Posts the query text, parses the answer with [parse] and repeats it as the retry handler says. */
internal abstract class RealGraphCall<T>(
    private val client: GraphClient,
    private val query: String,
    private val parse: (TopLevelResponse) -> GraphResponse<T>,
) : GraphCall<T> {
    private val canceled = AtomicBoolean()
    private val delivered = AtomicBoolean()
    private val started = AtomicBoolean()
    @Volatile private var httpCall: Call? = null
    @Volatile private var pendingRetry: ScheduledFuture<*>? = null
    @Volatile private var callback: ((GraphCallResult<T>) -> Unit)? = null
    @Volatile private var retryHandler: RetryHandler<T>? = null

    override val isCanceled: Boolean get() = canceled.get()

    protected fun start(retryHandler: RetryHandler<T>?, callback: (GraphCallResult<T>) -> Unit) {
        synchronized(this) {
            check(!started.get()) { "Already enqueued" }
            this.retryHandler = retryHandler
            this.callback = callback
            started.set(true)
        }
        if (canceled.get()) deliver(GraphCallResult.Failure(GraphError.CallCanceledError())) else attempt(0)
    }

    override fun cancel() {
        if (!canceled.compareAndSet(false, true)) return
        httpCall?.cancel()
        pendingRetry?.cancel(false)
        if (started.get()) deliver(GraphCallResult.Failure(GraphError.CallCanceledError()))
    }

    private fun attempt(retry: Int) {
        if (canceled.get()) return
        val call = client.newCall(query)
        httpCall = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                finish(retry, GraphCallResult.Failure(if (canceled.get()) GraphError.CallCanceledError() else GraphError.NetworkError(e.message, e)))
            }

            override fun onResponse(call: Call, response: Response) {
                finish(retry, response.use { result(it) })
            }
        })
    }

    private fun result(response: Response): GraphCallResult<T> {
        if (!response.isSuccessful) return GraphCallResult.Failure(GraphError.HttpError(response.code(), response.message()))
        return try {
            val json = JsonParser.parseString(response.body()?.string().orEmpty()) as? JsonObject
                ?: return GraphCallResult.Failure(GraphError.Unknown("The answer is not a JSON object"))
            GraphCallResult.Success(parse(TopLevelResponse(json)))
        } catch (e: IOException) {
            GraphCallResult.Failure(GraphError.NetworkError(e.message, e))
        } catch (e: Exception) {
            GraphCallResult.Failure(GraphError.Unknown("Cannot parse the answer: ${e.message}", e))
        }
    }

    private fun finish(retry: Int, result: GraphCallResult<T>) {
        if (canceled.get()) return
        val handler = retryHandler
        val again = try {
            handler != null && retry < handler.maxCount && handler.retryWhen(result)
        } catch (e: Exception) {
            return deliver(GraphCallResult.Failure(GraphError.Unknown("The retry condition failed: ${e.message}", e)))
        }
        if (handler != null && again && !canceled.get()) {
            pendingRetry = retryScheduler.schedule({ attempt(retry + 1) }, handler.delayMs(retry + 1), TimeUnit.MILLISECONDS)
        } else {
            deliver(result)
        }
    }

    private fun deliver(result: GraphCallResult<T>) {
        val callback = callback ?: return
        // a call canceled before its answer reached the main thread reports the cancel instead
        if (delivered.compareAndSet(false, true)) Handler(Looper.getMainLooper()).post {
            callback(if (canceled.get()) GraphCallResult.Failure(GraphError.CallCanceledError()) else result)
        }
    }

    companion object {
        private val retryScheduler by lazy {
            Executors.newSingleThreadScheduledExecutor { runnable -> Thread(runnable, "GraphCall retry").apply { isDaemon = true } }
        }
    }
}

internal class RealQueryGraphCall(client: GraphClient, query: Storefront.QueryRootQuery) :
    RealGraphCall<Storefront.QueryRoot>(client, query.toString(), { Storefront.QueryResponse(it).let { r -> GraphResponse(r.data, r.errors) } }),
    QueryGraphCall {

    override fun enqueue(retryHandler: RetryHandler<Storefront.QueryRoot>?, callback: (GraphCallResult<Storefront.QueryRoot>) -> Unit): QueryGraphCall =
        apply { start(retryHandler, callback) }
}

internal class RealMutationGraphCall(client: GraphClient, mutation: Storefront.MutationQuery) :
    RealGraphCall<Storefront.Mutation>(client, mutation.toString(), { Storefront.MutationResponse(it).let { r -> GraphResponse(r.data, r.errors) } }),
    MutationGraphCall {

    override fun enqueue(retryHandler: RetryHandler<Storefront.Mutation>?, callback: (GraphCallResult<Storefront.Mutation>) -> Unit): MutationGraphCall =
        apply { start(retryHandler, callback) }
}
