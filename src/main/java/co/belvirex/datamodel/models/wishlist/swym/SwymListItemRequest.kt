/*
 * The request body for one product: product id, variant id and URL under Swym's keys.
 */
package co.belvirex.datamodel.models.wishlist.swym

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SwymListItemRequest(
    @Expose @SerializedName("empi") val productId: Long,
    @Expose @SerializedName("epi") val variantId: Long,
    @Expose @SerializedName("du") val variantUrl: String,
)
