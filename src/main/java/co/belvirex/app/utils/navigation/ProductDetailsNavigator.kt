/*
 * Builds the intent for the product details screen in the given package, carrying product id,
 * variant id and view source as extras.
 */
package co.belvirex.app.utils.navigation

import co.belvirex.utilities.constants.Parameters
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.ProductViewSource

object ProductDetailsNavigator {

    fun getProductDetailsActivityIntent(
        packageName: String,
        fromInternalLink: ProductViewSource,
        productId: String? = null,
        variantId: String? = null
    ) = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
        // Null ids are still put, so the screen finds the keys present with null values.
        putExtra(Parameters.PRODUCT_ID, productId)
        putExtra(Parameters.VARIANT_ID, variantId)
        putExtra(Parameters.SOURCE, fromInternalLink)
    }
}
