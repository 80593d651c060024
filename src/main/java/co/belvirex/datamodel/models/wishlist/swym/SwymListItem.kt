/*
 * One product entry of a Swym list, read through Swym's short JSON keys; only its product and
 * variant ids carry over into the app's WishItem.
 */
package co.belvirex.datamodel.models.wishlist.swym

import co.belvirex.datamodel.models.wishlist.WishItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SwymListItem(
    @Expose @SerializedName("empi") val productId: Long,
    @Expose @SerializedName("epi") val variantId: Long,
    @Expose @SerializedName("du") val productUri: String,
    @Expose @SerializedName("dt") val productTitle: String,
    @Expose @SerializedName("qty") val productQuantity: Int,
    @Expose @SerializedName("pr") val productPrice: Float,
    @Expose @SerializedName("iu") val productImage: String,
) {
    /**
     * The first WishItem argument is passed as null, and both Long ids become decimal strings, so
     * productId 123 gives "123"; title, URI, quantity, price and image are dropped.
     */
    fun toWishItem(): WishItem {
        return WishItem(
            null,
            productId.toString(),
            variantId.toString()
        )
    }
}
