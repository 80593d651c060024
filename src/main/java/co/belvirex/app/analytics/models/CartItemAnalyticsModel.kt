/*
 * Holds one cart line's product data and turns a list of lines into a JSON array of id and
 * quantity pairs.
 */
package co.belvirex.app.analytics.models

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.math.BigDecimal

data class CartItemAnalyticsModel(
    val id: String?,
    val variantId: String?,
    val variantName: String,
    val handle: String?,
    val price: BigDecimal?,
    val count: Int,
) {
    companion object {
        fun toIdAndCountJson(
            cartItems: List<CartItemAnalyticsModel>,
            gson: Gson,
        ): String {
            return gson.toJson(
                cartItems.map {
                    val id = it.id
                    val count = it.count
                    // If one id is null, return empty string
                    if (id == null) {
                        // Because map is inline, this return leaves toIdAndCountJson itself, so
                        // one null id discards every other item's entry.
                        return ""
                    }
                    // For id "a" and count 2 this yields {"id":"a","quantity":2}.
                    return@map JsonObject().apply {
                        addProperty("id", id)
                        addProperty("quantity", count)
                    }
                },
            )
        }
    }
}
