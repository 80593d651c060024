/*
 * Runs the product queries of ShopifyProductsDataSource against a LocalBackend answering as the
 * Storefront API. These cover collection pages with sort, tag and cursor options, lookups by
 * handle and by id, and the extended product with its description and metafields. setUp starts the
 * backend, loads an app with a countdownTimer block and a custom-title metafield, and then sets up
 * the Shopify client. result() turns callback calls into a Result and await() turns suspend calls
 * into a value or a thrown exception. Both spin the looper until an outcome arrives.
 */
package co.belvirex.app.utils

import co.belvirex.app.AppHost
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import co.belvirex.app.utils.extensions.shopify.getFormattedTitle
import co.belvirex.app.utils.extensions.shopify.getMetafieldsObjects
import co.belvirex.app.utils.helpers.HtmlHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.backend.Catalog
import co.belvirex.backend.LocalBackend
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.ProductCollectionSortKeys.PRICE
import com.shopify.buy3.Storefront.ProductCollectionSortKeys.TITLE
import com.shopify.graphql.support.ID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product queries of the products data source, against the local back end's Storefront API */
@RunWith(RobolectricTestRunner::class)
class ProductQueriesTest {

    private lateinit var backend: LocalBackend
    private val coatId = Catalog.storefrontId("Product", "7000000000105")

    @Before
    fun setUp() {
        backend = LocalBackend().start()
        loadApp(""""pdpBlocks":[{"blocks":[{"type":"countdownTimer","metadata":{"namespace":"promo","key":"ends_at"}}]}],
            "themeOptions":{"customProductTitle":{"metafieldNamespace":"belvirex","metafieldKey":"title"}}""",
            """"shopifyStore":"demo-store","shopifyApiKey":"demo-storefront-token"""")
        ShopifyHelper.setupClient(AppHost.application)
    }

    @After
    fun tearDown() {
        backend.close()
        BelvirexConfiguration.app = null
    }

    /**
     * Hands the call callbacks that store a Result, then idles the looper until one fires. The
     * call's own return value is ignored, hence Any.
     */
    private fun <T> result(call: (success: (T) -> Unit, failure: (Throwable) -> Unit) -> Any): Result<T> {
        var result: Result<T>? = null
        call({ result = Result.success(it) }, { result = Result.failure(it) })
        AppHost.idleUntil { result != null }
        return result!!
    }

    /**
     * Launches the block on MainScope and routes its outcome into result(). getOrThrow then
     * rethrows any failure in the test.
     */
    private fun <T> await(block: suspend () -> T): T =
        result<T> { success, failure -> MainScope().launch { runCatching { block() }.fold(success, failure) } }.getOrThrow()

    /**
     * The query returns a QueryRoot. Products come from the collection node when it is a
     * Collection, otherwise from the root products field.
     */
    private fun page(sortKey: Storefront.ProductCollectionSortKeys? = null, reversed: Boolean = false, limit: Int = 50,
                     cursor: String? = null, tags: List<String> = listOf(), title: String? = null): Storefront.ProductConnection =
        result<Storefront.QueryRoot> { success, failure ->
            ShopifyProductsDataSource.getProductsForCollection(ID(Catalog.storefrontId("Collection", "300000000301")), limit, cursor,
                title, sortKey, reversed, tags, success, failure)
        }.getOrThrow().let { (it.node as? Storefront.Collection)?.products ?: it.products }

    private fun Storefront.ProductConnection.titles() = edges.map { it.node.title }

    @Test
    fun collectionProductsFollowTheSortKeyTagsAndCursor() {
        // Without a sort key the collection's own order applies: shirt, then tote.
        assertEquals(listOf("Linen Shirt", "Canvas Tote"), page().titles())
        assertEquals(listOf("Canvas Tote", "Linen Shirt"), page(TITLE).titles())
        // Reversed price sort puts the shirt first, so in this catalog the shirt is the dearer
        // one.
        assertEquals(listOf("Linen Shirt", "Canvas Tote"), page(PRICE, reversed = true).titles())
        // With limit 1, the first page holds one product and reports a next page. Its last cursor
        // then fetches the second page, which is the final one.
        val first = page(TITLE, limit = 1)
        assertEquals(listOf("Canvas Tote") to true, first.titles() to first.pageInfo.hasNextPage)
        val second = page(TITLE, limit = 1, cursor = first.edges.last().cursor)
        assertEquals(listOf("Linen Shirt") to false, second.titles() to second.pageInfo.hasNextPage)
        // tag filters: the collection's products (tagged with its title) with any of the tags
        assertEquals(listOf("Linen Shirt"), page(tags = listOf("summer", "winter"), title = "Sale").titles())
        // With no title, the tag alone selects the coat, which is absent from the collection pages
        // above.
        assertEquals(listOf("Wool Coat"), page(tags = listOf("final sale")).titles())
    }

    @Test
    fun productByHandleCarriesTheRequiredAndCustomTitleMetafields() {
        val helper = PDPCountdownTimerHelper()
        // The countdown metafield is requested along with the product. listOfNotNull passes an
        // empty list when no timer metafield is configured.
        fun byHandle(handle: String) = result<Storefront.Product> { success, failure ->
            ShopifyProductsDataSource.findProductByHandle(handle, listOfNotNull(helper.getCountdownTimerMetafield()), success, failure)
        }
        // The coat's promo.ends_at value is read from the fetched product and lies in the future.
        assertTrue(helper.hasValidFutureMetafieldDate(byHandle("wool-coat").getOrThrow()))
        // The custom title comes from the belvirex.title metafield that setUp configured.
        assertEquals("The Linen Shirt", byHandle("linen-shirt").getOrThrow().getFormattedTitle())
        // An unknown handle fails with NullDataException instead of succeeding with null.
        assertTrue(byHandle("no-such-product").exceptionOrNull() is AsyncException.NullDataException)
    }

    @Test
    fun extendedProductHoldsItsDescriptionAndAllMetafields() {
        val coat = await { ShopifyProductsDataSource.getExtendedProduct(coatId) }!!
        assertEquals("A warm wool coat.", coat.description)
        // Only the promo.ends_at metafield is expected on the coat.
        assertEquals(listOf("promo.ends_at"), coat.getMetafieldsObjects().map { "${it.namespace}.${it.key}" })
        // Formatting the description keeps the image tag with an https source.
        assertTrue(HtmlHelper.formatCustomHtml(coat.descriptionHtml).contains("<img src=\"https://cdn.shopify.example/coat.jpg\">"))
    }

    @Test
    fun productByIdWithMetafieldAsksTheShopThroughTheClientWithoutCache() {
        ShopifyHelper.client = null // only the client that always asks the shop
        val metafield = PDPCountdownTimerHelper().getCountdownTimerMetafield()!!
        val coat = await { ShopifyProductsDataSource.findProductByIdWithMetafieldNotCached(coatId, metafield) }
        // The value is read through the metafield's alias, the field name the query requested it
        // under.
        assertEquals("2099-12-31 23:59:59", coat.getAliasedMetafield(metafield.alias)?.value)
        // runCatching catches the exception that await rethrows, so its type can be checked.
        val missing = runCatching { await { ShopifyProductsDataSource.findProductByIdWithMetafieldNotCached(Catalog.storefrontId("Product", "1"), metafield) } }
        assertTrue(missing.exceptionOrNull() is AsyncException.NullDataException)
    }
}
