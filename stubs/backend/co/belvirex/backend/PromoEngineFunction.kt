// Local back end: the YM promo engine's Parse cloud function. It prices the cart the app sends with the app's promos
// (collection promos: include/exclude collection handles, percentage, money or price discounts, regular priced only).
package co.belvirex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode

object PromoEngineFunction {

    const val NAME = "promoEngine_calculateCart"

    /** `{appId, cart: {line_items}, promos}` -> `{cart: {line_items}}`, each line with its `_discounts` and `_discounted_price`. */
    fun calculateCart(params: JsonObject): JsonElement? {
        val cart = params["cart"]?.asJsonObject ?: return null
        val promos = params["promos"]?.asJsonArray.orEmpty()
        val lines = JsonArray()
        cart["line_items"].asJsonArray.map { it.asJsonObject }.forEach { item ->
            val quantity = item["quantity"].asInt
            val variant = item["variant"].asJsonObject
            val price = item["price"].asBigDecimal.movePointLeft(2) // the line's unit price, in cents
            val onSale = variant["compare_at_price"].asBigDecimal > price
            val collections = item["properties"].asJsonObject["_collection_ids"]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().split(",")
            val promo = promos.firstOrNull { promo ->
                promo.handle("include") in collections && promo.handle("exclude") !in collections &&
                    !(onSale && promo["regular_priced_only"]?.asBoolean == true)
            }
            val properties = JsonObject().apply { add("_collection_ids", item["properties"].asJsonObject["_collection_ids"]) }
            promo?.get("discount")?.asJsonObject?.let { discount ->
                val amount = discount["discount"].asBigDecimal
                val unitPrice = when (discount["discountType"].asString) {
                    "PercentageDiscount" -> price * (BigDecimal(100) - amount) / BigDecimal(100)
                    "PriceDiscount" -> amount
                    else -> price - amount
                }.max(BigDecimal.ZERO)
                val total = (unitPrice * BigDecimal(quantity)).setScale(2, RoundingMode.HALF_UP)
                properties.add("_discounts", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("amount", (price * BigDecimal(quantity) - total).toDouble())
                        addProperty("message", promo["message"]?.asString)
                        addProperty("type", discount["discountType"].asString)
                    })
                })
                properties.addProperty("_discounted_price", total.toPlainString())
            }
            lines.add(JsonObject().apply {
                addProperty("quantity", quantity)
                add("variant", JsonObject().apply { addProperty("id", variant["id"].asString) })
                add("properties", properties)
            })
        }
        return JsonObject().apply { add("cart", JsonObject().apply { add("line_items", lines) }) }
    }

    private fun JsonArray?.orEmpty(): List<JsonObject> = this?.map { it.asJsonObject }.orEmpty()

    private fun JsonObject.handle(part: String): String? =
        get(part)?.takeIf { it.isJsonObject }?.asJsonObject?.get("collection_includes")?.asString
}
