/*
 * One cart line with a variant id and a quantity, which Gson writes as "variant_id" and
 * "quantity".
 */
package co.belvirex.app.models.consistentcart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsistentCartItem(
    @Expose @SerializedName("variant_id") val variantId: Long? = null,
    @Expose @SerializedName("quantity") val quantity: Int? = null
)
