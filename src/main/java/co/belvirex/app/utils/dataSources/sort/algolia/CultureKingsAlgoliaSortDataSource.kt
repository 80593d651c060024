/*
 * Fetches sorted, paged product lists for a collection from Algolia indexes and returns one
 * cancellable handle for the whole chain of requests. fetchSortedProducts builds the query in
 * getQuery and then picks a path: the "Featured" sort goes through sortFeatured, which uses the
 * helper's custom index or first fetches it, and every other sort uses the index from getIndex.
 * getSortedProducts runs the search, and its success callback hands the hits to
 * handleAlgoliaResponseAndFetchProducts. Each stage stores its request in the shared
 * CancellableRequestStrategy, so cancelling the returned handle reaches whichever request is
 * currently running.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.responses.AlgoliaProductsSearchResponse
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.sort.BaseSortOption
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.helpers.algolia.CultureKingsAlgoliaHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy

import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.Storefront

import org.json.JSONArray

class CultureKingsAlgoliaSortDataSource(
    algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper,
    private val cultureKingsAlgoliaHelper: CultureKingsAlgoliaHelper = CultureKingsAlgoliaHelper(algoliaClientHelper = algoliaClientHelper),
) : BaseAlgoliaSortDataSource(algoliaClientHelper) {

    init {
        // The "Featured" sort uses the new product search index when available
        algoliaClientHelper.getNewProductSearchIndex()?.let {
            // When the helper supplies no new product search index, "Featured" keeps whatever
            // entry the map already has; this entry is added before setup() runs.
            sortIndexesMap["Featured"] = it
        }
        setup()
    }

    override fun getQuery(
        collection: Storefront.Collection,
        pageNumber: Int,
        sortOption: BaseSortOption?
    ): Query {
        return Query().apply {
            // Twelve hits per page, so pageNumber 2 covers hits 25 to 36.
            hitsPerPage = 12
            page = pageNumber
            // Keeps products that are published in the app and are in stock, forced sold out or
            // marked to stay in the collection.
            filters = "(inStock:true OR isForcedSoldOut:1 OR isStayInCollection:1) AND isPublishedInApp:true"

            facetFilters = JSONArray().apply {
                // For a collection with handle "summer" this puts "collectionHandles:summer" in
                // the facet filter and produces the tag "collection-summer".
                put("collectionHandles:${collection.handle}")
            }

            val analyticsTag = "collection-${collection.handle}"
            this@apply.setAnalyticsTags(analyticsTag)

            if (sortOption?.sortName == "Featured") {
                // Only the Featured sort passes the collection tag as a rule context, so rules
                // keyed on that context affect only this sort.
                setRuleContexts(analyticsTag)
            }
        }

    }

    override fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {

        // With no sort option given, the "Featured" option from getSortOptions is used; if there
        // is none, the value stays null and the request goes through getIndex(null).
        val currentSortOption = sortOption ?: getSortOptions().firstOrNull { it.sortName == "Featured" }

        val query = getQuery(
            collection = collection,
            pageNumber = getPageNumber(fetchNextPage),
            sortOption = currentSortOption
        )

        // Later stages replace the request held in this strategy, so callers should cancel the
        // strategy and not the first request.
        val mutableRequest = CancellableRequestStrategy()

        val cancellableRequest = when {
            currentSortOption?.sortName == "Featured" -> sortFeatured(query, collection, success, failure, mutableRequest)
            else -> {
                getIndex(currentSortOption)?.let {
                    getSortedProducts(query, it, success, failure, mutableRequest)
                } ?: run {
                    failure(AsyncException.FetchFailedException("Failed to fetch sorted products: index cannot be null"))
                    // A missing index is reported through failure right away, and null is returned
                    // because no request was started.
                    return null
                }
            }
        }

        // This runs after the first request has been started, and the search callbacks replace it
        // with later requests as they begin.
        mutableRequest.cancellableRequest = cancellableRequest
        return mutableRequest
    }

    /**
     * Sorts with the custom index if it exists, otherwise fetches the custom index for the collection first
     */
    private fun sortFeatured(
        query: Query,
        collection: Storefront.Collection,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit,
        mutableRequest: CancellableRequestStrategy
    ): CancellableAlgoliaRequestAdapter? {
        // A custom index that is already held is searched directly, with no extra request to look
        // it up.
        val customIndex = cultureKingsAlgoliaHelper.customIndex
        if (customIndex != null) {
            val cancellableRequest = getSortedProducts(query, customIndex, success, failure, mutableRequest)
            if (cancellableRequest != null) return cancellableRequest
        }

        // The success callback swaps the pending index lookup for the search on that index, so a
        // cancel made after the lookup stops the search.
        return cultureKingsAlgoliaHelper.getCustomIndex(collection, { customIndex ->
            mutableRequest.cancellableRequest =
                getSortedProducts(
                    query = query,
                    index = customIndex,
                    success = success,
                    failure = failure,
                    mutableRequest = mutableRequest
                )
        },
        { failure(it) })
    }

    private fun getSortedProducts(
        query: Query,
        index: Index,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit,
        mutableRequest: CancellableRequestStrategy
    ): CancellableAlgoliaRequestAdapter {
        return CancellableAlgoliaRequestAdapter(cancellable = index.searchAsync(
            query = query,
            classOfT = AlgoliaProductsSearchResponse::class.java,
            success = { algoliaResponse ->
                mutableRequest.cancellableRequest =
                    handleAlgoliaResponseAndFetchProducts(
                        algoliaResponse,
                        success,
                        failure
                    )
            },
            failure = failure
        ))
    }

    companion object {
        /**
         * True only when the first enabled AlgoliaIntegration has at least one sort option and the
         * repository's isCultureKings flag is true.
         */
        fun isEnabled(shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository): Boolean {
            val integration = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
            return integration?.enabled.orFalse() && !integration?.sortOptions.isNullOrEmpty()
                    && shopifyStoreRepository.isCultureKings
        }
    }
}
