/*
 * Serves paged, sorted product lists for a storefront collection by searching Algolia indexes,
 * then loading the matching products from Shopify by id. setup has to run first: it maps each
 * configured sort label to an index, picks a fallback product search index and resets paging.
 * fetchSortedProducts chooses an index, builds a collection-filtered query for the current page,
 * and chains the Algolia search into a Shopify lookup inside one cancellable request. The page
 * counter and last-page flag are shared state: each response updates them, and
 * canFetchMoreProducts reads them.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.responses.AlgoliaProductsSearchResponse
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.sort.BaseSortOption
import co.belvirex.app.models.sort.algolia.AlgoliaSortOption
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.sort.SortDataSourceInterface
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.extensions.shopify.getAlgoliaFacetFilter
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import com.algolia.search.saas.Index
import com.google.gson.Gson
import com.shopify.buy3.Storefront
import org.json.JSONArray

abstract class BaseAlgoliaSortDataSource(
    private val algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) : SortDataSourceInterface {

    /**
     * Keys are sort option labels and values are Algolia indexes. Entries are added only in setup,
     * and a repeated label replaces the earlier index.
     */
    protected open var sortIndexesMap: MutableMap<String, Index> = mutableMapOf()

    private var fallbackSearchIndex: Index? = null

    /**
     * Zero-based Algolia page to request when the caller asks for the next page; advanced by each
     * response.
     */
    private var nextPageNumber = 0
    private var hasReachedLastPage = false

    override val canFetchMoreProducts: Boolean
        get()  = !hasReachedLastPage

    /**
     * Recomputed on every access by parsing the app settings again. Returns the first enabled
     * AlgoliaIntegration, or null when there is no configuration, no settings or no enabled one.
     */
    val integration: AlgoliaIntegration? get() {
        val gson = Gson()
        return BelvirexConfiguration.app?.settings?.getIntegrations(gson)?.firstNotNullOfOrNull {
            (it as? AlgoliaIntegration)?.takeIf { algoliaIntegration ->
                algoliaIntegration.enabled
            }
        }
    }

    override fun setup() {
        // Registers an index for every configured sort option, keyed by its label
        integration
            ?.sortOptions
            ?.mapNotNull { facet ->
                safeLet(
                    facet.key,
                    facet.label
                ) { indexName, sortName ->
                    algoliaClientHelper.getClient()?.getIndex(indexName)?.let {
                        // Options with a null key or label, or whose index cannot be obtained
                        // because the client is null, are skipped silently.
                        sortIndexesMap.put(sortName, it)
                    }
                }
            }

        // Used by getIndex whenever the sort option is null or its label has no registered index.
        fallbackSearchIndex = algoliaClientHelper.getNewProductSearchIndex()

        resetSearch()
    }

    override fun getSortOptions(): List<BaseSortOption> {
        // Only labels that got an index in setup are offered, in insertion order, since
        // mutableMapOf keeps that order.
        return sortIndexesMap.map { (sortName, _) -> AlgoliaSortOption(sortName) }
    }

    override fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // With neither a sort index nor a fallback, failure is called synchronously and no request
        // is returned.
        val index = getIndex(sortOption) ?: run {
            failure(AsyncException.FetchFailedException("Failed to fetch sorted products: index cannot be null"))
            return null
        }

        val query = getQuery(
            collection = collection,
            pageNumber = getPageNumber(fetchNextPage)
        )

        // The strategy first holds the Algolia search; on success its cancellableRequest is
        // swapped for the Shopify call, so cancelling targets whichever stage is in flight.
        return CancellableRequestStrategy().apply {
            cancellableRequest = CancellableAlgoliaRequestAdapter(
                index.searchAsync(
                    query = query,
                    classOfT = AlgoliaProductsSearchResponse::class.java,
                    success = { algoliaResponse ->
                        cancellableRequest = handleAlgoliaResponseAndFetchProducts(
                            algoliaResponse = algoliaResponse,
                            success = success,
                            failure = failure
                        )
                    },
                    failure = failure
                )
            )
        }
    }

    final override fun resetSearch() {
        nextPageNumber = 0
        hasReachedLastPage = false
    }

    protected open fun getQuery(
        collection: Storefront.Collection,
        pageNumber: Int,
        sortOption: BaseSortOption? = null
    ): com.algolia.search.saas.Query {
        return com.algolia.search.saas.Query().apply {
            // Twelve hits per zero-based page; the facet filter limits hits to this collection,
            // and the rule context is the collection handle.
            hitsPerPage = 12
            page = pageNumber
            facetFilters = JSONArray().apply {
                put(collection.getAlgoliaFacetFilter())
            }
            setRuleContexts(collection.handle)
        }
    }

    protected fun getPageNumber(fetchNextPage: Boolean): Int {
        // A fresh fetch restarts at page 0; a next-page fetch reuses the counter set by the last
        // response.
        if (fetchNextPage) {
            return nextPageNumber
        } else {
            nextPageNumber = 0
            return nextPageNumber
        }
    }

    protected fun getIndex(sortOption: BaseSortOption?): Index? {
        // A null option looks up a null key, which never matches a label, so the fallback index is
        // returned.
        return sortIndexesMap[sortOption?.sortName] ?: fallbackSearchIndex
    }

    protected fun handleAlgoliaResponseAndFetchProducts(
        algoliaResponse: AlgoliaProductsSearchResponse,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        // Example: page 2 with numberOfPages 3 gives 2 >= 2, so the last page is reached and
        // nextPageNumber becomes 3. A missing page count becomes 0, so any page counts as last.
        hasReachedLastPage = algoliaResponse.page.orZero() >= algoliaResponse.numberOfPages.orZero() - 1
        nextPageNumber = algoliaResponse.page.orZero()+1

        // Hits without an id are dropped; with no hits, an empty id list is still passed to the
        // Shopify lookup.
        val productIds = algoliaResponse.hits?.mapNotNull {
            it.id?.let { id -> RawIdHelper.toProductId(id) }
        } ?: listOf()


        return CancellableQueryGraphCallAdapter(
            ShopifyProductsDataSource.findProductsById(
                productsIds = productIds,
                success = success,
                failure = failure
            )
        )
    }
}
