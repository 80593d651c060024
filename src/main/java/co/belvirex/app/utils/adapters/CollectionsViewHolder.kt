/*
 * A collection-list card that reuses the featured-products grid holder's views and chooses between
 * its variant and product setup by whether the item carries a variant.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.CollectionListFavoriteSettingsData
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * A product card of the collection list: the product, or the variant it holds
 */
class CollectionsViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    block: SettingsBlock?,
    itemsClickListener: ItemsClickListener,
    private val showQuickAdd: Boolean,
    private val favoriteProductListener: FavoriteProductListener?,
    private val collection: Storefront.Collection,
    private val countdownTimerListener: CountdownTimerListener?
) : FeaturedProductsGridItemViewHolder(glideManager, parent, block, itemsClickListener) {

    fun setupProduct(item: ProductWithVariant, favoriteSettings: CollectionListFavoriteSettingsData?) {
        // Copying the variant into a local lets the compiler smart-cast it to non-null for
        // setupVariantView, which a repeated property read would not guarantee.
        val variant = item.variant
        if (variant != null) {
            setupVariantView(item.product, variant)
        } else {
            // With no variant the card shows the product as a whole.
            setupProductView(item.product)
        }
    }

    fun onAppear() {}

    fun onDisappear() {}
}
