/*
 * Binds a product grid card and keeps the last bound product, so its own click handler can log and
 * open that product. The card is inflated from `item_products_grid` unless another view is passed
 * in. The base holder receives the named views and the card ratio.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.databinding.ItemProductsGridBinding
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

open class FeaturedProductsGridItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private var block: SettingsBlock? = null,
    private val itemsClickListener: ItemsClickListener? = null,
    view: View = parent.inflate(R.layout.item_products_grid)
) : ProductViewHolder(glideManager, view) {

    private val binding = ItemProductsGridBinding.bind(view)
    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    /**
     * In ConstraintLayout ratio form this sets height from width, so a card 168 wide is 252 tall.
     */
    override val cardDimenRatio: String = "H,168:252"
    /**
     * Builds a new map on each call, keyed by the names used for each bound view.
     */
    override fun getViewsList(): MutableMap<String, View> = mutableMapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "promoBannerTitleText" to binding.promoBannerTitleText,
        )

    init {
        itemView.setSafeOnClickListener {
            // Before the first `setupProductView`, `product` is null, so a tap does nothing.
            product?.let { product ->
                block?.let { analyticsHelper.logFeaturedProductsGridProductClicked(it, product) }
                itemsClickListener?.onProductClicked(
                    ProductWithIntentParams(product, ProductViewSource.dashboard_featured_products)
                )
            }
        }
    }

    /**
     * This starts as null and is set only in `setupProductView`. The click handler reads it at tap
     * time, not at construction.
     */
    var product: Storefront.Product? = null

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)
        // Stored after the base setup, so the click handler always opens the product the card last
        // showed.
        this.product = product
    }
}
