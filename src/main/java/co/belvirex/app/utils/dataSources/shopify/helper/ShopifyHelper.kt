/*
 * Wraps the Shopify Buy SDK GraphClient for the app. setupClient passes the configured store's
 * domain and API key to ShopifyHelperSetupClientBlock, and checkForClient calls setupClient again
 * while either client field is null. Every call then reads a client through requireClient, which
 * throws IllegalStateException while that client is null, so setup must run first. Queries and
 * mutations are enqueued with an optional RetryHandler. Callback methods are wrapped in
 * CancellableQueryGraphCallAdapter so callers can cancel them, and suspend overloads feed the same
 * callbacks through SuspendAsyncHelper.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context
import android.os.Handler
import android.os.Looper

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.helpers.safeLet

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphClient
import com.shopify.buy3.GraphError
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.MutationGraphCall
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.MutationQuery
import com.shopify.buy3.Storefront.QueryRootQuery

import java.util.concurrent.TimeUnit

/**
 * The Shopify Storefront clients of the app (a cached one and one that always asks the shop), and the calls through them.
 * Callbacks run on the main thread.
 */
object ShopifyHelper : ShopifyHelperInterface {

    /** The most ids, or items, the Storefront API takes in one request */
    private const val SHOP_REQUEST_LIMIT = 250
    /**
     * Appended to the configured store name to form the shop domain, e.g. store "demo" gives
     * "demo.myshopify.com".
     */
    private const val SHOP_DOMAIN_SUFFIX = ".myshopify.com"

    /**
     * Both fields are public and stay null until setup; requireClient turns a null one into an
     * IllegalStateException with a setup hint when a call is made.
     */
    var client: GraphClient? = null
    /**
     * observableCallNotCached is the only call that queries through this client; checkForClient
     * also reads it.
     */
    var noCacheClient: GraphClient? = null

    /**
     * Handler on the main looper; both mutation methods post success and failure through it, so
     * those callbacks run on the main thread whichever thread the SDK answers on.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Builds the clients of the shop of the app configuration
     */
    override fun setupClient(context: Context) {
        val app = BelvirexConfiguration.app
        // safeLet runs the setup block only when both the store name and the API key are non-null;
        // otherwise setupClient does nothing and the client fields keep their values.
        safeLet(
            app?.shopifyStore?.let { "$it$SHOP_DOMAIN_SUFFIX" },
            app?.shopifyApiKey,
            ShopifyHelperSetupClientBlock(context)
        )
    }

    /**
     * Builds the clients when they are not built yet (e.g. after the process was restarted)
     */
    fun checkForClient(context: Context) {
        // Either field being null is enough, so one set and one null client also leads to a full
        // setupClient call; when both are set nothing happens.
        if (client == null || noCacheClient == null) {
            setupClient(context)
        }
    }

    /**
     * Clamps to 1..250: 0 or a negative count becomes 1, 500 becomes 250, 40 stays 40.
     */
    override fun requestLimit(limit: Int): Int = limit.coerceIn(1, SHOP_REQUEST_LIMIT)

    /**
     * Keeps the first 250 items in order and drops the rest without notice; a shorter list keeps
     * all its items.
     */
    override fun <T> trimInputArrayToShopLimit(ids: List<T>): List<T> = ids.take(SHOP_REQUEST_LIMIT)

    /**
     * Takes no failure callback; only a successful answer is delivered to the caller.
     */
    override fun cancellableCallWithRetry(
        query: QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>,
        success: (Storefront.QueryRoot) -> Unit
    ): CancellableRequest = CancellableQueryGraphCallAdapter(observableCallWithRetry(query, retryHandler, success))

    /**
     * Delegates to the retryWhen overload of observableCallWithRetry, which builds the handler
     * with the interface's default attempts, delay and multiplier.
     */
    override fun cancellableCallWithRetry(
        query: QueryRootQuery,
        retryWhen: (result: GraphCallResult<out Storefront.QueryRoot>) -> Boolean,
        success: (Storefront.QueryRoot) -> Unit
    ): CancellableRequest = CancellableQueryGraphCallAdapter(observableCallWithRetry(query, retryWhen, success))

    /**
     * Unlike the callback overloads, a failure is passed too, so an error resumes the coroutine
     * with that exception, and cancelling the coroutine cancels the enqueued call through the
     * adapter.
     */
    override suspend fun cancellableCallWithRetry(
        query: QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>
    ): Storefront.QueryRoot = SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, failure ->
        CancellableQueryGraphCallAdapter(observableCallWithClient(requireClient(client), query, retryHandler, success, failure))
    }

    override fun mutationCancellableCall(
        query: MutationQuery,
        success: (Storefront.Mutation) -> Unit,
        failure: (GraphError) -> Unit
    ): CancellableRequest = CancellableQueryGraphCallAdapter(mutationObservableCall(query, success, failure))

    /**
     * A mutation answer without data resumes the coroutine with GraphError.Unknown holding the
     * joined error messages.
     */
    override suspend fun mutationCancellableCall(query: MutationQuery): Storefront.Mutation =
        SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, failure ->
            mutationCancellableCall(query, success, failure)
        }

    /**
     * Success gets the whole GraphResponse, so its data may be null and its errors must be checked
     * by the caller.
     */
    override fun mutationCancellableCallWithRetry(
        query: MutationQuery,
        retryHandler: RetryHandler<Storefront.Mutation>,
        success: (result: GraphResponse<Storefront.Mutation>) -> Unit,
        failure: (GraphError) -> Unit
    ): CancellableRequest = CancellableQueryGraphCallAdapter(mutationObservableCallWithRetry(query, retryHandler, success, failure))

    /**
     * maxAttempts goes to maxCount, while delay, timeUnit and multiplier go to RetryHandler.build;
     * the retryWhen predicate decides which results are retried.
     */
    override fun buildQueryRootRetryHandler(
        maxAttempts: Int,
        delay: Long,
        timeUnit: TimeUnit,
        multiplier: Float,
        retryWhen: (result: GraphCallResult<out Storefront.QueryRoot>) -> Boolean
    ): RetryHandler<Storefront.QueryRoot> = RetryHandler.build(delay, timeUnit, multiplier) {
        maxCount(maxAttempts)
        retryWhen(retryWhen)
    }

    /**
     * Mutation counterpart of buildQueryRootRetryHandler, configured the same way.
     */
    override fun buildMutationRetryHandler(
        maxAttempts: Int,
        delay: Long,
        timeUnit: TimeUnit,
        multiplier: Float,
        retryWhen: (result: GraphCallResult<out Storefront.Mutation>) -> Boolean
    ): RetryHandler<Storefront.Mutation> = RetryHandler.build(delay, timeUnit, multiplier) {
        maxCount(maxAttempts)
        retryWhen(retryWhen)
    }

    /**
     * Single attempt through client: the retry handler passed on is null.
     */
    override fun observableCall(
        query: QueryRootQuery,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall = observableCallWithClient(requireClient(client), query, null, success, failure)

    /**
     * runAsSuspendAsync gets no request back, so nothing here cancels the enqueued query when the
     * coroutine is cancelled; a late result is only dropped.
     */
    override suspend fun observableCall(query: QueryRootQuery): Storefront.QueryRoot =
        SuspendAsyncHelper.runAsSuspendAsync(ShopifyHelperObservableCallBlock(query))

    /**
     * Throws IllegalStateException when noCacheClient is null, even if client is set.
     */
    override fun observableCallNotCached(
        query: QueryRootQuery,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall = observableCallWithClient(requireClient(noCacheClient), query, null, success, failure)

    /**
     * Repeats the query as [retryHandler] says; only a successful answer reaches [success]
     */
    override fun observableCallWithRetry(
        query: QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>,
        success: (Storefront.QueryRoot) -> Unit,
    ): QueryGraphCall = requireClient(client).queryGraph(query).enqueue(retryHandler, ShopifyHelperObservableCallWithRetryResultHandler(success))

    override fun observableCallWithRetry(
        query: QueryRootQuery,
        retryWhen: (result: GraphCallResult<out Storefront.QueryRoot>) -> Boolean,
        success: (Storefront.QueryRoot) -> Unit,
    ): QueryGraphCall = observableCallWithRetry(query, buildQueryRootRetryHandler(retryWhen = retryWhen), success)

    /**
     * Also goes through runAsSuspendAsync, so coroutine cancellation is not passed on to the
     * query.
     */
    override suspend fun observableCallWithRetry(
        query: QueryRootQuery,
        retryWhen: (result: GraphCallResult<out Storefront.QueryRoot>) -> Boolean,
    ): Storefront.QueryRoot = SuspendAsyncHelper.runAsSuspendAsync(ShopifyHelperObservableCallWithRetryBlock(query, retryWhen))

    /**
     * No retry handler. A success from the SDK can still carry no data; that case is turned into a
     * failure below.
     */
    override fun mutationObservableCall(
        query: MutationQuery,
        success: (Storefront.Mutation) -> Unit,
        failure: (GraphError) -> Unit
    ): MutationGraphCall = requireClient(client).mutateGraph(query).enqueue(null) { result ->
        when (result) {
            is GraphCallResult.Success -> {
                val mutation = result.response.data
                mainHandler.post {
                    // Messages are joined with joinToString's default ", " separator, e.g. errors
                    // "A" and "B" give "A, B"; when data is present, errors in the response are
                    // not reported.
                    if (mutation != null) success(mutation) else failure(GraphError.Unknown(result.response.errors.joinToString { it.message() }))
                }
            }
            is GraphCallResult.Failure -> mainHandler.post { failure(result.error) }
        }
    }

    /**
     * Neither branch checks the response's data or errors; the whole response goes to success.
     */
    override fun mutationObservableCallWithRetry(
        query: MutationQuery,
        retryHandler: RetryHandler<Storefront.Mutation>,
        success: (GraphResponse<Storefront.Mutation>) -> Unit,
        failure: (GraphError) -> Unit
    ): MutationGraphCall = requireClient(client).mutateGraph(query).enqueue(retryHandler) { result ->
        when (result) {
            is GraphCallResult.Success -> mainHandler.post { success(result.response) }
            is GraphCallResult.Failure -> mainHandler.post { failure(result.error) }
        }
    }

    /**
     * internal so that callers here choose the client; a null retryHandler enqueues without one.
     */
    internal fun observableCallWithClient(
        client: GraphClient,
        query: QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>?,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall = client.queryGraph(query).enqueue(retryHandler, ShopifyHelperObservableCallWithClientResultHandler(success, failure))

    /**
     * The parameter shadows the client field, so the caller decides which client is checked;
     * checkNotNull throws IllegalStateException with this message.
     */
    internal fun requireClient(client: GraphClient?): GraphClient =
        checkNotNull(client) { "The Shopify client is not set up: call setupClient(context) first" }
}
