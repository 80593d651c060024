/*
 * Every field has a default, so Gson keeps id null and variantIds empty when their keys are
 * absent.
 */
package co.belvirex.datamodel.models.wishlist.simplistic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SimplisticWishlist(
    @Expose @SerializedName("id") val id: String? = null,
    @Expose @SerializedName("variant_ids") val variantIds: List<String> = emptyList()
)
