/*
 * Gson request model for one cart line, with each field written under its SerializedName key, and
 * a factory that builds it from a CartItem.
 */
package co.belvirex.app.models.promobanner.requests

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.UUID

data class DiffCartItem(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("quantity")
    val quantity: Int,
    @Expose
    @SerializedName("variant_id")
    val variantId: Long,
    @Expose
    @SerializedName("key")
    val key: String // unique id
) {
    companion object {
        /**
         * Copies the item's count into quantity and gets variantId by passing the variant to
         * rawIdHelper and converting the result to Long. id and key each get a fresh random UUID,
         * so two calls for the same CartItem give items that differ in id and key. The helper
         * defaults to RawIdHelper, and any other RawIdHelperInterface can be passed in.
         */
        fun fromCartItem(
            cartItem: CartItem,
            rawIdHelper: RawIdHelperInterface = RawIdHelper
        ): DiffCartItem {
            return DiffCartItem(
                id = UUID.randomUUID().toString(),
                quantity = cartItem.count,
                variantId = rawIdHelper.rawId(cartItem.variant).toLong(),
                key = UUID.randomUUID().toString()
            )
        }
    }
}
