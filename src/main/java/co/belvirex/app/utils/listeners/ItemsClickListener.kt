/*
 * Declares click callbacks for items shown in the app's lists. Every method has an empty default
 * body, so an implementer overrides only the events it needs and other clicks do nothing.
 */
package co.belvirex.app.utils.listeners

import android.view.View
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

interface ItemsClickListener {
    fun onSearchClicked(view: View) {}
    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {}
    /**
     * variantId defaults to null, so a caller can report a product click without choosing a
     * variant.
     */
    fun onProductVariantClicked(product: Storefront.Product, variantId: String? = null) {}
    fun onQuickAddClicked(product: Storefront.Product, collection: Storefront.Collection? = null) {}
    fun onWebPageClick(url: String) {}
    fun onCollectionClicked(
        collection: Storefront.Collection,
        source: CollectionViewSource
    ) {
    }

    fun onBlockWithProductClicked(
        block: SettingsBlock,
        source: ProductViewSource
    ) {
    }
}
