package co.belvirex.app.utils.helpers

import android.os.Bundle
import co.belvirex.utilities.constants.Parameters

/**
 * Reads the screen a push notification points to from its payload
 */
class NotificationPayloadHelper(payload: Bundle) {
    val productId: String? = payload.getString(Parameters.PRODUCT_ID)
    val variantId: String? = payload.getString(Parameters.VARIANT_ID)
    val collectionId: String? = payload.getString(Parameters.COLLECTION_ID)

    // Push payload values arrive as strings
    val showCart: Boolean = payload.get(Parameters.SHOW_CART)?.toString().toBoolean()
}
