/*
 * Binds the product-card adapters (collection, featured grid, variant carousel and view-all tile)
 * into a laid-out RecyclerView, then checks the visible texts, image requests, the bottom-reached
 * callback and what a tap passes to the listener. The two listeners write into fields of the test
 * instance, and JUnit creates a new instance for each test, so both records start empty every
 * time. card binds the holder at a position, and shown collects the texts of visible views in a
 * fixed order: name, price, sold-out label, image banner, title banner. tearDown lands Airship,
 * switches the promo engine off and clears the configuration.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.AppHost
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.analytics.constants.AirshipEvents
import co.belvirex.app.databinding.ItemProductsGridBinding
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.cartItems
import co.belvirex.app.utils.dataSources.promoengine.YMPromoEngineDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.loadApp
import co.belvirex.app.utils.loadDiffApp
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.usePromoEngine
import co.belvirex.app.utils.viewholders.ViewAllViewHolder
import co.belvirex.backend.LocalBackend
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.Glide
import com.parse.parseApp
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductListsTest {

    /**
     * Every product a card tap has opened, in tap order.
     */
    private val clicked = mutableListOf<ProductWithIntentParams>()
    private val itemsClickListener = object : ItemsClickListener {
        override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) { clicked += productWithIntentParams }
    }
    /**
     * Counts bottom-reached callbacks; each test expects exactly one after laying out its short
     * list.
     */
    private var bottomReached = 0
    private val scrollBottomListener = object : ScrollBottomListener {
        override fun onBottomReached() { bottomReached++ }
    }
    private val linenTee = catalogProduct()
    /**
     * No size is in stock, so its card shows the sold-out label.
     */
    private val woolCap = catalogProduct(2, "Wool Cap", available = listOf(false, false, false))

    @After
    fun tearDown() {
        UAirship.land()
        usePromoEngine(null)
        BelvirexConfiguration.app = null
        BelvirexConfiguration.shop = null
    }

    /**
     * The !! fails the test if no holder was laid out at that position.
     */
    private fun RecyclerView.card(position: Int) = ItemProductsGridBinding.bind(findViewHolderForAdapterPosition(position)!!.itemView)

    /**
     * The order of this list sets the order the assertions expect; a price reads as the sale
     * price, then the compare-at price.
     */
    private fun ItemProductsGridBinding.shown() = listOf(itemName, itemPrice, soldOut, promoBannerImageOverlay, promoBannerTitleText)
        .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    @Test
    fun collectionCardsShowProductsAndTapsOpenThemWithTheItemSelectAnalytics() {
        // Airship takes off before loadApp enables its integration, so the visit event can be
        // recorded; tearDown lands it again.
        UAirship.takeOff(BelvirexBaseApplication.instance)
        loadApp(""""integrations":[{"name":"airship","enabled":true}]""")
        val activity = plainActivity()
        val adapter = CollectionsAdapter(Glide.with(activity), itemsClickListener, ProductViewSource.dashboard_featured_products,
            scrollBottomListener, collection = collection())
        // Wool Cap is paired with its third variant (L, 22.00), so its card shows that variant's
        // price rather than the first variant's.
        adapter.products = listOf(ProductWithVariant(linenTee), ProductWithVariant(woolCap, woolCap.variants.edges[2].node))
        val list = activity.show(adapter)

        // the promo engine is off in this app: no banner
        assertEquals(listOf("Linen Tee", "$20.00 $30.00"), list.card(0).shown())
        assertEquals(listOf("Wool Cap", "$22.00 $30.00", "Sold out"), list.card(1).shown())
        // Both cards fit in the 4000-pixel-high list, so the end is reached once, during layout.
        assertEquals(1, bottomReached)

        tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        val opened = clicked.single()
        // A click carries the product, the source given to the adapter and the adapter's
        // collection.
        assertEquals(listOf(woolCap, ProductViewSource.dashboard_featured_products, "Summer"),
            listOf(opened.product, opened.source, opened.collection?.title))
        // The event name is the VISITED title followed by the product title.
        assertEquals(AirshipEvents.VISITED.title + "Wool Cap", UAirship.shared().trackedEvents.single().eventName)
    }

    @Test
    fun featuredGridCardsOpenTheirProductFromTheBlock() {
        val activity = plainActivity()
        // No source is passed here, yet the clicks below are expected with
        // dashboard_featured_products.
        val adapter = FeaturedProductsGridAdapter(Glide.with(activity), itemsClickListener, scrollBottomListener)
        adapter.products = listOf(linenTee, woolCap)
        val list = activity.show(adapter)

        // The featured grid has no chosen variant, so Wool Cap shows the first variant's 20.00.
        assertEquals(listOf("Wool Cap", "$20.00 $30.00", "Sold out"), list.card(1).shown())
        // Glide keeps its request in this view tag; the request's string is expected to name the
        // product's image URL.
        val request = list.card(0).image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        assertTrue(request.toString(), request.toString().contains("https://cdn.example/tee-1"))
        assertEquals(1, bottomReached)

        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(listOf(linenTee to ProductViewSource.dashboard_featured_products), clicked.map { it.product to it.source })
    }

    @Test
    fun cardsShowTheirProductsPromoBannerAboveTheTitleOrOverTheImage() {
        // use closes the backend when the block ends, whether it passes or fails.
        LocalBackend().start().use {
            loadDiffApp()
            // The promo engine loads its data from the backend, so it must finish before the cards
            // are bound.
            AppHost.await { PromoEngineRepository.init() }
            val (tote, sky) = cartItems(400000001021, 400000001031).map { it.product }
            val activity = plainActivity()
            val adapter = FeaturedProductsGridAdapter(Glide.with(activity), itemsClickListener, scrollBottomListener)
            adapter.products = listOf(tote, sky)
            var list = activity.show(adapter)
            assertEquals(listOf("Canvas Tote", "$25.00"), list.card(0).shown())
            // In this configuration a promotion shows as a title banner.
            assertEquals(listOf("Linen Shirt - Sky", "$45.00", "Summer: 20% off"), list.card(1).shown())
            assertEquals(View.VISIBLE, list.card(1).promoBannerTitleText.visibility)

            // The app configuration, the saved app id and the data source are all switched, so the
            // promo engine answers for the other app. show then builds a new list with the same
            // adapter.
            BelvirexConfiguration.app = parseApp("promo-app").getAsApp()
            PreferencesHelper.getInstance().appId = "promo-app"
            usePromoEngine(YMPromoEngineDataSource())
            list = activity.show(adapter)
            // Under the other app the tote's promotion appears as an overlay on the image instead.
            assertEquals(listOf("Canvas Tote", "$25.00", "20% off the sale"), list.card(0).shown())
            assertEquals(View.VISIBLE, list.card(0).promoBannerImageOverlay.visibility)
        }
    }

    @Test
    fun variantCarouselShowsTheChosenVariantAndHandsItOnWhenTapped() {
        val activity = plainActivity()
        val tappedItems = mutableListOf<Pair<ProductWithVariantId, ProductViewSource>>()
        val adapter = ProductWithVariantAdapter(Glide.with(activity), object : ProductWithVariantIdListener {
            override fun onProductClicked(item: ProductWithVariantId, source: ProductViewSource) { tappedItems += item to source }
        }, ProductViewSource.search_barcode)
        // The item holds the product and the raw id of its L variant, so the card is expected to
        // show 22.00.
        val item = ProductWithVariantId(linenTee, RawIdHelper.rawId(linenTee.variants.edges[2].node))
        adapter.bind(listOf(item))
        val list = activity.show(adapter)

        val card = co.belvirex.app.databinding.ItemBaseProductCarouselItemBinding.bind(list.getChildAt(0))
        assertEquals(listOf("Linen Tee", "$22.00 $30.00"), listOf(card.itemName.text.toString(), card.itemPrice.text.toString()))
        tap(list.getChildAt(0))
        // The tap passes on the same item together with the adapter's source.
        assertEquals(listOf(item to ProductViewSource.search_barcode), tappedItems)
    }

    @Test
    fun viewAllTileShowsItsLabel() {
        val activity = plainActivity()
        val parent = android.widget.FrameLayout(activity)
        val itemName = { holder: ViewAllViewHolder -> co.belvirex.app.databinding.ItemViewAllBinding.bind(holder.itemView).itemName.text.toString() }
        // With no label resource the tile shows "View all"; given one, it shows that string.
        assertEquals("View all", itemName(ViewAllViewHolder(parent)))
        assertEquals("Sold out", itemName(ViewAllViewHolder(parent, R.string.sold_out)))
    }
}
