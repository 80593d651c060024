/*
 * Base view holder for product carousel cards. It inflates the carousel item layout by default and
 * binds its views. It exposes those views to ProductViewHolder under string keys through
 * getViewsList. After the base product setup, it resizes the card to a fixed share of screen
 * width. Subclasses get the item name view through itemName.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.databinding.ItemBaseProductCarouselItemBinding
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setWidthPercentage
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

abstract class BaseProductCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    imageFill: Boolean? = null,
    filterPlusSizeImages: Boolean = false,
    view: View = parent.inflate(R.layout.item_base_product_carousel_item),
) : ProductViewHolder(glideManager, view, imageFill, filterPlusSizeImages) {
    private val binding = ItemBaseProductCarouselItemBinding.bind(view)

    protected val itemName: TextView by lazy { binding.itemName }

    override val cardDimenRatio: String?
        get() = "H,168:252"

    private val defaultWidthPercentage = 40 // The default card width relative to the screen.

    override fun getViewsList(): Map<String, View> = mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "promoBannerTitleText" to binding.promoBannerTitleText
        )

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)

        // Runs after the base setup on every bind, so each card is resized to 40 percent width
        // whenever a product is shown.
        itemView.setWidthPercentage(defaultWidthPercentage)
    }
}
