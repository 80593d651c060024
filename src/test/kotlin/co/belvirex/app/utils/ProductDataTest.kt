/*
 * Tests product lookups, product options, other-colour discovery, recently viewed history and the
 * sold-out setting against a LocalBackend that is started before each test and closed after it.
 * Each test first loads an app configuration whose theme options select the behaviour. It then
 * resolves Storefront products by raw id through shopProduct and checks what the repositories
 * derive from them. tearDown also clears the user token and the app configuration, because both
 * live in shared singletons that would otherwise carry over into the next test.
 */
package co.belvirex.app.utils

import co.belvirex.app.utils.extensions.removeLast
import co.belvirex.app.AppHost
import co.belvirex.app.models.productoption.ColoredProductOptionValue
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.coloredproducts.ColoredProductsRepository
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.backend.Catalog
import co.belvirex.backend.LocalBackend
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductDataTest {

    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        // start() returns the backend itself. backend.requests records what it serves, which the
        // style-number test checks.
        backend = LocalBackend().start()
    }

    @After
    fun tearDown() {
        backend.close()
        UserRepository.setUserToken(null)
        BelvirexConfiguration.app = null
    }

    /**
     * Turns a numeric id into a Storefront global id of type Product and blocks on AppHost.await
     * until the data source returns the product.
     */
    private fun shopProduct(rawId: Long): Storefront.Product =
        AppHost.await { ShopifyProductsDataSource.findProductById(Catalog.storefrontId("Product", "$rawId")) }

    @Test
    fun optionsTellEachValuesAvailabilityAndOfferTheProductsOtherColours() {
        // The theme finds a product's other colours through tags starting with color-group:, and
        // labels each one by its Color option value.
        loadShopApp(""""themeOptions":{"relatedProductsConfig":{"searchQuery":{"type":"productTags","tagName":"color-group:","filterParam":"tag"},
            "displayName":{"type":"productOption","optionName":"Color"}}}""")
        val sky = shopProduct(7000000000103)
        val repository = ProductOptionsRepository()
        val options = AppHost.await { repository.getProductOptions(sky) }
        // the product's own Color option gives way to the one made of the products in other colours
        assertEquals(listOf("Size" to listOf("S", "M"), "Color" to listOf("Sky", "Sand")), options.map { it.name to it.values.map { value -> value.name } })
        // This destructuring relies on the order asserted above: Size first, then the colour
        // option.
        val (size, color) = options
        // With an empty selection by default, each value is judged on its own against the sky
        // product.
        fun available(option: ProductOption, selection: Map<String, Int?> = mapOf()) =
            option.values.map { repository.isProductOptionValueAvailableForPurchase(sky, it, option, selection) }
        // S is expected to be purchasable and M not. For colours, Sky (this product) is available
        // and Sand is not.
        assertEquals(listOf(true, false), available(size))
        assertEquals(listOf(true, false), available(color))
        // Each colour value carries the related product it stands for, in the same order as the
        // values.
        assertEquals(listOf("linen-shirt-sky", "linen-shirt-sand"), color.values.map { (it as ColoredProductOptionValue).product.handle })
        // Without coloured options the product's own options come back as Color then Size. So the
        // coloured path above also changes their order.
        assertEquals(listOf("Color", "Size"), AppHost.await { repository.getProductOptions(sky, withColoredProductOptions = false) }.map { it.name })
    }

    @Test
    fun iSawItFirstFindsTheOtherColoursByStyleNumber() {
        // Here related products share a jl: tag whose remainder must match the regex, and sold-out
        // products are filtered out. For this store the lookup posts to a separate
        // colored-products service.
        loadShopApp(""""themeOptions":{"relatedProductsConfig":{"searchQuery":{"type":"productTags","tagName":"jl:","regex":"[A-Z]+[0-9]+",
            "filterParam":"none"},"filterAvailableForSale":true}}""", store = "i-saw-it-first")
        val sky = shopProduct(7000000000103)
        val others = AppHost.await { ColoredProductsRepository.fetchColoredProducts(sky) }
        assertEquals(listOf("linen-shirt-sky"), others.map { it.handle }) // the sand one is sold out
        assertTrue(backend.requests.contains("colored-products.example POST /api/colored-products"))
    }

    @Test
    fun variantsAndProductsAreFoundByIdAndUnknownIdsLeftOut() {
        loadShopApp()
        val variants = AppHost.await {
            // Ids 1 and 2 are not in the catalog. The results drop them and keep the order of the
            // remaining ids.
            ShopifyVariantsDataSource.findVariantsById(listOf(400000001012, 1, 400000001031).map { Catalog.storefrontId("ProductVariant", "$it") })
        }
        // Each pair is the variant title and its parent product's title, so the product comes back
        // with the variant.
        assertEquals(listOf("M" to "Linen Shirt", "Sky / S" to "Linen Shirt - Sky"), variants.map { it.title to it.product.title })
        val products = AppHost.await {
            ShopifyProductsDataSource.findProductsById(listOf(7000000000103, 2, 7000000000101).map { Catalog.storefrontId("Product", "$it") })
        }
        assertEquals(listOf("linen-shirt-sky", "linen-shirt"), products.map { it.handle })
    }

    @Test
    fun recentlyViewedProductsAreKeptForLoggedInShoppersOnly() {
        loadShopApp()
        val (shirt, tote, sky) = listOf(7000000000101, 7000000000102, 7000000000103).map { shopProduct(it) }
        // This is saved before any token is set, so the shirt is missing from the history read
        // below.
        RecentlyViewedRepository.saveItem(shirt)
        // The token's expiry lies far ahead, so the shopper counts as logged in for the saves that
        // follow.
        UserRepository.setUserToken(UserToken("token", "2999-01-01T00:00:00Z"))
        // The tote is saved twice, yet the history ends with one tote entry and one sky entry.
        listOf(tote, sky, tote).forEach { RecentlyViewedRepository.saveItem(it) }
        var items: List<ProductWithVariantId>? = null
        // Results arrive through callbacks. Failure rethrows so an error fails the test, and
        // idleUntil runs the looper until the success callback has set items.
        RecentlyViewedRepository.getItems({ items = it }, { throw it })
        AppHost.idleUntil { items != null }
        assertEquals(listOf("canvas-tote", "linen-shirt-sky"), items!!.map { it.product.handle })
        assertEquals(listOf<String>(), mutableListOf("7000000000101").apply { removeLast() }) // the history's oldest goes, the last one too
    }

    @Test
    fun soldOutProductsAreShownUnlessTheThemeHidesThem() {
        // With no app loaded the flag is false. An empty themeOptions object turns it on, and only
        // an explicit false turns it off again.
        BelvirexConfiguration.app = null
        assertFalse(SoldOutRepository.displaySoldOutProducts)
        loadApp(""""themeOptions":{}""")
        assertTrue(SoldOutRepository.displaySoldOutProducts)
        loadApp(""""themeOptions":{"displaySoldOutProducts":false}""")
        assertFalse(SoldOutRepository.displaySoldOutProducts)
    }
}
