/*
 * Gson-mapped checkout line item whose fields are all nullable, plus a derived image URL.
 */
package co.belvirex.app.models.checkout

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class LineItem(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("quantity")
    val quantity: Int? = null,
    @SerializedName("price")
    val price: BigDecimal? = null,
    @SerializedName("variant_id")
    val variantId: String? = null,
    @SerializedName("image")
    val image: String? = null,
) {

    val imageUrl: String?
        get() {
            return image?.let { if (it.startsWith("//")) "https:$it" else it }
        }
}
