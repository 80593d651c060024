/*
 * Declares the contract for running Shopify Storefront GraphQL queries and mutations, in callback
 * and suspend forms. Callback variants take a success lambda, and some also take a failure lambda;
 * they return a handle, either CancellableRequest or the buy3 QueryGraphCall or MutationGraphCall.
 * Suspend variants return the QueryRoot or Mutation directly. Retry variants take either a ready
 * RetryHandler or a retryWhen predicate, and the two build…RetryHandler methods combine such a
 * predicate with backoff settings to produce a handler.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.MutationGraphCall
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.MutationQuery
import com.shopify.buy3.Storefront.QueryRootQuery

import java.util.concurrent.TimeUnit

interface ShopifyHelperInterface {

    /**
     * Receives the Android Context that the client is set up from.
     */
    fun setupClient(context: Context)
    fun requestLimit(limit: Int): Int
    /**
     * Generic over T, so the same trimming applies to any id type, and the result keeps the
     * input's element type.
     */
    fun <T> trimInputArrayToShopLimit(ids: List<T>): List<T>

    fun cancellableCallWithRetry(
        query: QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>,
        success: (Storefront.QueryRoot) -> Unit
    ): CancellableRequest

    /**
     * Takes a retryWhen predicate over each GraphCallResult instead of a ready RetryHandler, so
     * callers can decide per result whether to try again.
     */
    fun cancellableCallWithRetry(
        query: QueryRootQuery,
        retryWhen: (result: GraphCallResult<out Storefront.QueryRoot>) -> Boolean,
        success: (Storefront.QueryRoot) -> Unit
    ): CancellableRequest

    /**
     * The suspend form has no success lambda, because the QueryRoot is the return value.
     */
    suspend fun cancellableCallWithRetry(
        query: QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>
    ): Storefront.QueryRoot

    fun mutationCancellableCall(
        query: MutationQuery,
        success: (Storefront.Mutation) -> Unit,
        failure: (GraphError) -> Unit
    ): CancellableRequest

    suspend fun mutationCancellableCall(
        query: MutationQuery
    ): Storefront.Mutation

    /**
     * Here success receives the whole GraphResponse rather than only the Mutation data.
     */
    fun mutationCancellableCallWithRetry(
        query: MutationQuery,
        retryHandler: RetryHandler<Storefront.Mutation>,
        success: (result: GraphResponse<Storefront.Mutation>) -> Unit,
        failure: (GraphError) -> Unit
    ): CancellableRequest

    /**
     * Defaults allow 10 attempts starting from a 500 ms delay, and a 1.2 multiplier on 500 ms
     * gives 600 ms, then 720 ms.
     */
    fun buildQueryRootRetryHandler(
        maxAttempts: Int = 10,
        delay: Long = 500L,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        multiplier: Float = 1.2f,
        retryWhen: (result: GraphCallResult<out Storefront.QueryRoot>) -> Boolean
    ): RetryHandler<Storefront.QueryRoot>

    /**
     * Takes the same backoff defaults as the query builder, but the predicate and handler are
     * typed on Mutation.
     */
    fun buildMutationRetryHandler(
        maxAttempts: Int = 10,
        delay: Long = 500L,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        multiplier: Float = 1.2f,
        retryWhen: (result: GraphCallResult<out Storefront.Mutation>) -> Boolean
    ): RetryHandler<Storefront.Mutation>

    /**
     * Returns the buy3 QueryGraphCall itself rather than the CancellableRequest wrapper.
     */
    fun observableCall(
        query: QueryRootQuery,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall

    suspend fun observableCall(
        query: QueryRootQuery
    ): Storefront.QueryRoot

    /**
     * Has the same parameters and return type as observableCall.
     */
    fun observableCallNotCached(
        query: QueryRootQuery,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall

    fun observableCallWithRetry(
        query: QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>,
        success: (Storefront.QueryRoot) -> Unit,
    ): QueryGraphCall

    fun observableCallWithRetry(
        query: QueryRootQuery,
        retryWhen: (result: GraphCallResult<out Storefront.QueryRoot>) -> Boolean,
        success: (Storefront.QueryRoot) -> Unit,
    ): QueryGraphCall

    /**
     * The suspend retry form accepts only a predicate, not a RetryHandler.
     */
    suspend fun observableCallWithRetry(
        query: QueryRootQuery,
        retryWhen: (result: GraphCallResult<out Storefront.QueryRoot>) -> Boolean,
    ): Storefront.QueryRoot

    fun mutationObservableCall(
        query: MutationQuery,
        success: (Storefront.Mutation) -> Unit,
        failure: (GraphError) -> Unit
    ): MutationGraphCall

    /**
     * Mirrors mutationCancellableCallWithRetry but returns the MutationGraphCall.
     */
    fun mutationObservableCallWithRetry(
        query: MutationQuery,
        retryHandler: RetryHandler<Storefront.Mutation>,
        success: (GraphResponse<Storefront.Mutation>) -> Unit,
        failure: (GraphError) -> Unit
    ): MutationGraphCall
}
