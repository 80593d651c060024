/*
 * Carousel item that shows a product with a given variant. Assigning item stores it and redraws
 * through setupVariantView, while assigning null only clears the stored value.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.utils.adapters.BaseProductCarouselItemViewHolder
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.bumptech.glide.RequestManager

class ProductWithVariantViewHolder(glideManager: RequestManager, parent: ViewGroup) :
    BaseProductCarouselItemViewHolder(glideManager, parent) {

    var item: ProductWithVariantId? = null
        set(value) {
            field = value
            value?.let { setupVariantView(it.product, it.variantId) }
        }
}
