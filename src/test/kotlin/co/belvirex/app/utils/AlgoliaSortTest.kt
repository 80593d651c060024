/*
 * Checks the Algolia-backed sort data sources: when each is enabled, how it pages through a
 * collection, and the errors that CultureKingsAlgoliaSortDataSource raises. loadAlgolia swaps in a
 * configuration and sets up the Shopify client. fetch turns the callback API into a blocking call
 * by idling the app until a callback fires. A local backend that records requests is started and
 * closed around each test, and the app configuration is cleared afterwards.
 */
package co.belvirex.app.utils

import co.belvirex.app.AppHost
import co.belvirex.app.models.sort.BaseSortOption
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.sort.SortDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.algolia.CultureKingsAlgoliaSortDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.DefaultAlgoliaSortDataSource
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.backend.LocalBackend
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlgoliaSortTest {

    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        backend = LocalBackend().start()
    }

    @After
    fun tearDown() {
        backend.close()
        BelvirexConfiguration.app = null
    }

    /**
     * Each call replaces the loaded configuration, so one test can switch index, sort options or
     * store partway through.
     */
    private fun loadAlgolia(index: String, sortOptions: String, store: String = "demo-store") = loadApp(
        """"integrations":[{"name":"algolia","enabled":true,"application-id":"ALGOLIA_APP","search-api-key":"search-key",
        "general-search-index":"$index","sort-options":[$sortOptions]}]""", "\"shopifyStore\":\"$store\",\"shopifyApiKey\":\"token\"")
        .also { ShopifyHelper.setupClient(AppHost.application) } // as start-up does

    private val priceSorts = """{"key":"products_price_asc","label":"Price: Low to High"},{"key":"products_price_desc","label":"Price: High to Low"}"""

    /**
     * Builds a Collection from a Storefront JSON node, so a test can target a collection by raw id
     * and handle without fetching it.
     */
    private fun collection(rawId: Long, handle: String) = storefront("""{"node":{"__typename":"Collection",
        "id":"${gid("Collection", rawId)}","handle":"$handle","title":"$handle"}}""").node as Storefront.Collection

    private val tees = collection(300000000303, "tees")

    /**
     * Both callbacks store into result, and idleUntil runs the app until one of them has fired.
     * getOrThrow then rethrows a failure, which lets the failure tests read error messages through
     * runCatching. Only titles are returned.
     */
    private fun fetch(source: SortDataSourceInterface, next: Boolean, sort: BaseSortOption?, of: Storefront.Collection = tees): List<String> {
        var result: Result<List<Storefront.Product>>? = null
        source.fetchSortedProducts(of, next, sort, { result = Result.success(it) }, { result = Result.failure(it) })
        AppHost.idleUntil { result != null }
        return result!!.getOrThrow().map { it.title }
    }

    @Test
    fun theDefaultSortNeedsSortOptionsAndAnIndexFacetedByCollection() {
        loadAlgolia("products", priceSorts)
        AlgoliaInitializerRepository.init()
        // init works asynchronously, so the check waits until the source reports enabled.
        AppHost.idleUntil { DefaultAlgoliaSortDataSource.isEnabled() }
        loadAlgolia("products", "")
        // With no sort options the source is disabled at once, without another init.
        assertFalse(DefaultAlgoliaSortDataSource.isEnabled())
        loadAlgolia("shopify_au_products", priceSorts) // faceted by collection handle only
        AlgoliaInitializerRepository.init()
        // Once init has seen this index, the default source reports disabled.
        AppHost.idleUntil { !DefaultAlgoliaSortDataSource.isEnabled() }
    }

    @Test
    fun aCollectionIsSortedPageByPage() {
        loadAlgolia("products", priceSorts)
        val source = DefaultAlgoliaSortDataSource()
        val (lowToHigh, highToLow) = source.getSortOptions().also { options ->
            assertEquals(listOf("Price: Low to High", "Price: High to Low"), options.map { it.sortName })
        }
        // The first page holds twelve of the collection's thirteen products, low to high. The
        // thirteenth comes on the next page, after which nothing is left.
        assertEquals(listOf("Tee 06", "Tee 03", "Tee 08", "Tee 01", "Tee 11", "Tee 09", "Canvas Tote", "Tee 04", "Tee 07", "Tee 02",
            "Tee 10", "Linen Shirt"), fetch(source, next = false, lowToHigh))
        assertTrue(source.canFetchMoreProducts)
        assertEquals(listOf("Tee 05"), fetch(source, next = true, lowToHigh))
        assertFalse(source.canFetchMoreProducts)
        // resetSearch starts paging over, so next = true again returns a first page. Tee 05, last
        // in ascending order, now leads.
        source.resetSearch()
        assertTrue(source.canFetchMoreProducts)
        assertEquals(listOf("Tee 05", "Linen Shirt"), fetch(source, next = true, highToLow).take(2))
        // without a sort option: the general index, in its own order
        assertEquals(listOf("Linen Shirt", "Canvas Tote"), fetch(source, next = false, null, collection(300000000301, "sale")))
        // The sale collection fits in one page, so there is nothing more to fetch.
        assertFalse(source.canFetchMoreProducts)
    }

    @Test
    fun cultureKingsFeaturesEachCollectionInTheSortOfItsCountryIndex() {
        loadAlgolia("shopify_au_products", """{"key":"shopify_au_products_title_asc","label":"A-Z"}""", store = "culture-kings-au")
        // This source is enabled from the store and index alone, without init.
        assertTrue(CultureKingsAlgoliaSortDataSource.isEnabled())
        val source = CultureKingsAlgoliaSortDataSource()
        // A Featured option is put before the configured ones.
        assertEquals(listOf("Featured", "A-Z"), source.getSortOptions().map { it.sortName })
        // tees are featured by price, high to low; Tee 06 is sold out
        assertEquals(listOf("Tee 05", "Linen Shirt", "Tee 10", "Tee 02", "Tee 07", "Tee 04", "Canvas Tote", "Tee 09", "Tee 11", "Tee 01",
            "Tee 08", "Tee 03"), fetch(source, next = false, null))
        // The twelve tees are the ascending list reversed with Tee 06 dropped, all on one page.
        assertFalse(source.canFetchMoreProducts)
        assertEquals(listOf("Canvas Tote", "Linen Shirt"), fetch(source, next = false, source.getSortOptions()[1], collection(300000000301, "sale")))
        // The request log shows that the Featured query went to the price-descending replica of
        // the country index.
        assertTrue(backend.requests.contains("ALGOLIA_APP-dsn.algolia.net POST /1/indexes/shopify_au_products_price_desc/query"))
    }

    @Test
    fun cultureKingsFeaturedNeedsAKnownCountryAndCollection() {
        loadAlgolia("shopify_au_products", """{"key":"shopify_au_products_title_asc","label":"A-Z"}""", store = "culture-kings-au")
        // The lookup for the shirts collection fails with the backend's not-found error, which
        // surfaces as the failure.
        val failure = runCatching { fetch(CultureKingsAlgoliaSortDataSource(), next = false, null, collection(300000000302, "shirts")) }
        assertTrue(failure.exceptionOrNull().toString(), failure.exceptionOrNull()?.message.orEmpty().contains("ObjectID does not exist"))
        assertEquals("Failed to get custom index: featured custom index cannot be null", // a collection without its sort
            runCatching { fetch(CultureKingsAlgoliaSortDataSource(), next = false, null, collection(300000000304, "new-in")) }.exceptionOrNull()?.message)
        // A store name without the -au ending gives no collection index, so even the tees fail.
        loadAlgolia("shopify_au_products", """{"key":"shopify_au_products_title_asc","label":"A-Z"}""", store = "culture-kings")
        assertEquals("Failed to get custom index: collection index cannot be null",
            runCatching { fetch(CultureKingsAlgoliaSortDataSource(), next = false, null) }.exceptionOrNull()?.message)
    }
}
