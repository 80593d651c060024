/*
 * RecyclerView adapter that shows a collection's products as half-width cards. Assigning products
 * replaces the list and rebinds every row. block is handed to holders only when they are created,
 * while the favorite settings are read on each bind. Tapping a card sends a tap event and a
 * product-detail-view event to analytics, then reports the product to itemsClickListener. Binding
 * the last row notifies scrollBottomListener so more products can be loaded. Attach and detach are
 * forwarded to the holder's onAppear and onDisappear.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setWidthAsHalf
import co.belvirex.app.utils.extensions.shopify.getCurrencyPrice
import co.belvirex.app.utils.extensions.toStorefrontIdString
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.pokos.CollectionListFavoriteSettingsData
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ItemSelectEventItemList
import com.belvirex.tracker.events.ProductEvent
import com.belvirex.tracker.events.ProductViewSource

class CollectionsAdapter(
    private val glideManager: RequestManager,
    internal val itemsClickListener: ItemsClickListener,
    internal val source: ProductViewSource,
    private val scrollBottomListener: ScrollBottomListener? = null,
    private val showQuickAdd: Boolean = false,
    private val favoriteProductListener: FavoriteProductListener? = null,
    internal val collection: Storefront.Collection,
    private val countdownTimerListener: CountdownTimerListener? = null
) : RecyclerView.Adapter<CollectionsViewHolder>() {

    internal val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper }
    /**
     * Holders receive this only at creation, so changing it later does not reach existing holders.
     * Its title is also read at click time to label tap events.
     */
    var block: SettingsBlock? = null
    var products: List<ProductWithVariant> = listOf()
        set(value) {
            field = value
            // Every row is redrawn without diffing, even if the same list is assigned again.
            notifyDataSetChanged()
        }
    var collectionListFavoriteSettingsData: CollectionListFavoriteSettingsData? = null

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount() = products.size

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionsViewHolder {
        return CollectionsViewHolder(
            glideManager, parent, block, itemsClickListener, showQuickAdd, favoriteProductListener, collection, countdownTimerListener
        ).apply {
            // Each card is forced to half width, so two cards fit across the screen.
            itemView.setWidthAsHalf()
        }
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(viewHolder: CollectionsViewHolder, position: Int) {
        // Skip positions that are outside the current product list.
        products.getOrNull(position)?.let {
            // Favorite settings are read on every bind, so a new value takes effect the next time
            // a row is bound.
            viewHolder.setupProduct(it, collectionListFavoriteSettingsData)

            viewHolder.itemView.setSafeOnClickListener {
                // The position is read when the click happens rather than captured at bind time,
                // so it follows later moves of the item. It is RecyclerView.NO_POSITION (-1) if
                // the holder is no longer in the adapter.
                val currentPosition = viewHolder.adapterPosition

                // Capture analytics.
                analyticsHelper.trackTap(
                    ItemSelectEventItemList(
                        currentPosition,
                        block?.title,
                        collection,
                        it
                    )
                )
                // The price comes from the variant's currency price as a Float and is null when
                // there is no variant. The list id, name and click position are repeated in
                // extras.
                analyticsHelper.trackProductDetailView(
                    ProductEvent(
                        productId = RawIdHelper.rawId(it.product),
                        productName = it.product.title,
                        floatPrice = it.variant?.getCurrencyPrice()?.toFloat(),
                        skuId = it.variant?.sku,
                        viewSource = source,
                        viewSourceId = collection.id?.toStorefrontIdString() ?: "",
                        viewSourceName = collection.title,
                        searchString = null,
                        productVariantId = it.variant?.id.toStorefrontIdString(),
                        extras = mapOf(
                            "list_id" to collection.id.toStorefrontIdString(),
                            "list_name" to collection.title,
                            "list_position" to currentPosition
                        )
                    )
                )

                // Navigation happens only after both analytics events have been sent.
                itemsClickListener.onProductClicked(
                    ProductWithIntentParams(it.product, source, collection)
                )
            }

            // With 10 products, binding position 9 calls onBottomReached. The call repeats
            // whenever that row is bound again, for example after scrolling away and back.
            if (position == products.lastIndex) scrollBottomListener?.onBottomReached()
        }
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     */
    override fun onViewAttachedToWindow(holder: CollectionsViewHolder) {
        // Lets the holder start work that should run only while it is visible.
        holder.onAppear()
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     */
    override fun onViewDetachedFromWindow(holder: CollectionsViewHolder) {
        // Pairs with onViewAttachedToWindow so the holder can stop that work when it leaves the
        // window.
        holder.onDisappear()
    }
}
