/*
 * Receives a clicked product with its variant id and the place the click came from.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.belvirex.tracker.events.ProductViewSource

interface ProductWithVariantIdListener {
    fun onProductClicked(item: ProductWithVariantId, source: ProductViewSource)
}
