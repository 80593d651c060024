/*
 * Gson envelope: the wishlist object sits under the top-level "wishlist" key.
 */
package co.belvirex.datamodel.models.wishlist.simplistic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SimplisticWishlistResponse(
    @Expose @SerializedName("wishlist") val wishlist: SimplisticWishlist
)
