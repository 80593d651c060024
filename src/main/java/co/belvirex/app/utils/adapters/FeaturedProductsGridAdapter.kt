/*
 * Shows a list of Shopify products as a grid of half-width cards for one settings block. Product
 * changes reach the grid through the `products` setter, which redraws every row. Each bind fills
 * the card through the holder and attaches a click handler that logs analytics when a block is
 * set, then forwards the product to the shared `ItemsClickListener`. Binding the last row calls
 * the optional bottom listener.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setWidthAsHalf
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class FeaturedProductsGridAdapter(
    private val glideManager: RequestManager,
    internal val itemsClickListener: ItemsClickListener,
    private val scrollBottomListener: ScrollBottomListener? = null
) : RecyclerView.Adapter<FeaturedProductsGridItemViewHolder>() {

    /**
     * Holders receive this value when they are created, so a holder made before it is set keeps
     * null. The click handler added in `onBindViewHolder` reads the current value when tapped.
     */
    var block: SettingsBlock? = null
    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    var products: List<Storefront.Product> = listOf()
        set(value) {
            field = value
            // Redraws the whole grid on every assignment, even when the new list has the same
            // products.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedProductsGridItemViewHolder {
        return FeaturedProductsGridItemViewHolder(
            glideManager, parent, block, itemsClickListener
        ).apply {
            // Each card takes half the width, so the grid shows two per row.
            itemView.setWidthAsHalf()
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: FeaturedProductsGridItemViewHolder, position: Int) {
        // A position outside the list binds nothing and leaves the holder as it was.
        products.getOrNull(position)?.let { product ->
            holder.setupProductView(product)
            holder.itemView.setSafeOnClickListener {
                block?.let { analyticsHelper.logFeaturedProductsGridProductClicked(it, product) }
                itemsClickListener.onProductClicked(
                    ProductWithIntentParams(
                        product,
                        ProductViewSource.dashboard_featured_products,
                        block?.collectionsObjects?.firstOrNull()
                    )
                )
            }

            // Fires each time the last row is bound, including on every redraw, so the listener
            // may be called more than once for the same list.
            if (position == products.lastIndex) {
                scrollBottomListener?.onBottomReached()
            }
        }
    }
}
