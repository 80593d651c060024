/*
 * Tests the Storefront.Product extension functions that decide titles, tag badges, plus-size
 * variants and images, video sources, single-variant checks and the shop URL. Products are parsed
 * from inline GraphQL JSON, with no back end involved. product() builds one Product node from
 * variant, image and media strings; each string is joined with | and wrapped into edges by
 * edges(). The rules read the loaded app configuration, so the tests reload it with loadApp or
 * store() between assertions, and the same product gives different answers after each reload.
 * tearDown clears both the app and the shop held by BelvirexConfiguration.
 */
package co.belvirex.app.utils

import co.belvirex.app.R
import co.belvirex.app.utils.extensions.shopify.*
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.ProductTagData
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductDisplayRulesTest {

    @After
    fun tearDown() {
        BelvirexConfiguration.app = null
        BelvirexConfiguration.shop = null
    }

    /**
     * Loads an app whose only setting is the store name, which several rules below branch on.
     */
    private fun store(name: String) = loadApp(app = "\"shopifyStore\":\"$name\"")

    /**
     * Splits on | and drops blank pieces, so an empty string yields an empty edges array rather
     * than one empty node. For example, "a|b" gives {"edges":[{"node":a},{"node":b}]}.
     */
    private fun edges(nodes: String) = """{"edges":[${nodes.split("|").filter { it.isNotBlank() }.joinToString(",") { "{\"node\":$it}" }}]}"""

    /**
     * Each variant has a single Size option equal to its title, and a price amount given as a
     * whole number string.
     */
    private fun variant(id: Int, size: String, price: Int, available: Boolean = true) = """{"id":"${gid("ProductVariant", id)}",
        "title":"$size","availableForSale":$available,"priceV2":{"amount":"$price"},"selectedOptions":[{"name":"Size","value":"$size"}]}"""

    private fun image(alt: String) = """{"altText":"$alt","originalSrc":"https://cdn.example/$alt.jpg","transformedSrc":"https://cdn.example/$alt.jpg"}"""

    /**
     * Every product made here shares id 5 and handle coat. extra is spliced straight into the
     * node, so it must begin with a comma.
     */
    private fun product(title: String = "Women's Wool Coat • Navy", tags: String = "", variants: String = "", images: String = "",
                        media: String = "", extra: String = "") = storefront("""{"node":{"__typename":"Product",
        "id":"${gid("Product", 5)}","handle":"coat","title":"$title","vendor":"Northwind","tags":[$tags],
        "variants":${edges(variants)},"images":${edges(images)},"media":${edges(media)}$extra}}""").node as Storefront.Product

    @Test
    fun formattedTitleFollowsTheCustomTitleTheNameFormatAndTheStore() {
        // The custom title metafield is present from the start but is ignored until the theme
        // names its namespace and key.
        val coat = product(extra = ""","metafield__CustomTitle":{"namespace":"belvirex","key":"title","value":"The Coat"}""")
        loadApp()
        assertEquals("Women's Wool Coat • Navy", coat.getFormattedTitle())
        loadApp(""""themeOptions":{"customProductTitle":{"metafieldNamespace":"belvirex","metafieldKey":"title"}}""")
        assertEquals("The Coat", coat.getFormattedTitle())
        // The flag decides whether the vendor is prefixed, joined by " - ".
        assertEquals("Northwind - The Coat", coat.getProductNameWithVendor(true))
        assertEquals("The Coat", coat.getProductNameWithVendor(false))
        // With PDP blocks enabled, the name format strips the listed prefixes and breaks the line
        // at the split character. So "Women's Wool Coat • Navy" becomes "Wool Coat" over "Navy".
        loadApp(""""themeOptions":{"isPDPBlocksEnabled":true,"productNameFormat":{"filterText":["Men's","Women's"],"splitOn":"•"}}""")
        assertEquals("Wool Coat\nNavy", coat.getFormattedTitle())
        // The expected titles show formatting that depends on the store. One store drops the
        // prefix but keeps the bullet inline; the other keeps the prefix and breaks the line at
        // the bullet.
        store("figs")
        assertEquals("Wool Coat • Navy", coat.getFormattedTitle())
        store("kirill")
        assertEquals("Women's Wool Coat\nNavy", coat.getFormattedTitle())
    }

    @Test
    fun tagBadgesShowClearanceAndFinalSaleWhereTheStoreUsesThem() {
        // For this store Clearance wins when both tags are present. A lone lower-case final sale
        // tag gets the gray badge, and FINALSALE gets none.
        store("dress-barn")
        assertEquals(ProductTagData(R.string.clearance_tag, R.color.white, R.drawable.legacy_bg_right_rounded_tag_red),
            product(tags = "\"Clearance\",\"final sale\"").legacyGetProductTagData())
        val finalSale = ProductTagData(R.string.final_sale, R.color.price_red, R.drawable.bg_right_rounded_tag_gray)
        assertEquals(finalSale, product(tags = "\"final sale\"").legacyGetProductTagData())
        assertNull(product(tags = "\"FINALSALE\"").legacyGetProductTagData())
        // The other store recognises FINALSALE as final sale but shows no clearance badge.
        store("jluxlabel")
        assertEquals(finalSale, product(tags = "\"FINALSALE\"").legacyGetProductTagData())
        assertNull(product(tags = "\"Clearance\"").legacyGetProductTagData())
    }

    @Test
    fun plusSizeVariantsAndImagesAreChosenForFashionNova() {
        // There are three variants: S, plus the plus sizes 1X and 2X, with 2X sold out. There are
        // two images, one with curve- in its alt text.
        val coat = product(variants = variant(1, "S", 30) + "|" + variant(2, "1X", 40) + "|" + variant(3, "2X", 50, available = false),
            images = image("front") + "|" + image("curve-front"))
        assertEquals(listOf("1X", "2X"), coat.getPlusSizeVariants().map { it.title })
        assertEquals(listOf("1X"), coat.getAvailablePlusSizeVariants().map { it.title })
        val plusVariant = coat.getFirstAvailablePlusSizeVariant()
        store("fnova-staging")
        // Under the staging store name no plus-size image filtering applies, so both images stay.
        // The variant image is the first one, with _400x inserted before the extension.
        assertEquals(2, coat.getImagesUrls(isFromPlusSizeCollection = true).size)
        assertEquals("https://cdn.example/front_400x.jpg", coat.getImageUrl(plusVariant, filterPlusSizeImages = true))
        store("fnova")
        // Under the production store name only the curve image is kept, for the list and for the
        // variant image alike.
        assertEquals(listOf("https://cdn.example/curve-front.jpg"), coat.getImagesUrls(isFromPlusSizeCollection = true))
        assertEquals("https://cdn.example/curve-front_400x.jpg", coat.getImageUrl(plusVariant, filterPlusSizeImages = true))
        val small = RawIdHelper.rawId(coat.getFirstVariant()!!)
        assertEquals("S", coat.getAvailableVariant(small)?.title)
        // S is not a plus size and no fallback is requested, so filtering to plus sizes leaves
        // nothing.
        assertNull(coat.getAvailableVariant(small, attemptToFilterPlusSize = true))
        val soldOut = RawIdHelper.rawId(coat.getPlusSizeVariants().last()) // the 2X: an available plus size is chosen instead
        assertEquals("1X", coat.getAvailableVariant(soldOut, attemptToFilterPlusSize = true, fallbackToFirstAvailable = true)?.title)
    }

    @Test
    fun videoSourceSingleVariantAndShopUrl() {
        // Each source's URL is built from its width and mime type, so the chosen URL shows which
        // source was picked.
        fun source(mime: String, size: Int) = """{"url":"https://v.example/$size.$mime","mimeType":"$mime","format":"f","width":$size,"height":$size}"""
        val video = product(media = """{"__typename":"Video","sources":[${source("video/quicktime", 720)},${source("video/mp4", 480)},
            ${source("application/x-mpegURL", 720)}]}|{"__typename":"ExternalVideo","embeddedUrl":"https://youtube.example/v"}""")
        // The x-mpegURL source is picked even though a quicktime source of the same width comes
        // first.
        assertEquals("https://v.example/720.application/x-mpegURL", video.getProductVideoSource()?.url)
        assertEquals("https://youtube.example/v", video.getProductExternalVideoSource()?.embeddedUrl)
        // A product without media has no video source, rather than failing.
        assertNull(product().getProductVideoSource())

        assertTrue(product(variants = variant(1, "M", 30)).hasOnlyOneVariant())
        // A variant titled Default Title is not counted, so M plus Default Title still counts as
        // one variant.
        assertTrue(product(variants = variant(1, "M", 30) + "|" + variant(2, "Default Title", 20)).hasOnlyOneVariant())
        assertFalse(product(variants = variant(1, "M", 30) + "|" + variant(2, "L", 20)).hasOnlyOneVariant())

        // getShopUrl joins the shop's primary domain, /products/ and the product handle.
        BelvirexConfiguration.shop = storefront("""{"shop":{"primaryDomain":{"url":"https://demo-store.example"}}}""").shop
        assertEquals("https://demo-store.example/products/coat", product().getShopUrl())
    }
}
