// Local back end: the Diff promotions API (`GET <base>/promo-callouts?shop=`, `POST <base>/promotions`), pricing carts
// with each shop's automatic promotions and discount codes (stubs/backend/data/diff.json) and the catalog's prices.
package co.belvirex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class DiffPromotionsHandler(private val catalog: Catalog, file: File) : Handler {

    private val shops = JsonParser.parseString(file.readText()).asJsonObject

    override fun handle(request: Request): Response = when {
        request.path.endsWith("/promo-callouts") -> Response.json(shops[request.query["shop"]]?.asJsonObject?.get("callouts") ?: JsonArray())
        request.path.endsWith("/promotions") && request.method == "POST" -> promotions(request.json.asJsonObject)
        else -> Response.notFound(request.path)
    }

    @Suppress("UNCHECKED_CAST")
    private fun promotions(body: JsonObject): Response {
        val shop = shops[body["shop"].asString]?.asJsonObject ?: return Response.notFound(body["shop"].asString)
        val cart = body["cart_json"].asJsonObject
        val code = body["discount_code"]?.asString.orEmpty()
        val items = cart["items"].asJsonArray.map { it.asJsonObject }
        val variants = items.map { catalog.node(Catalog.storefrontId("ProductVariant", it["variant_id"].asString))!! }
        val tags = variants.map { (it["product"] as Map<String, Any?>)["tags"] as List<String> }
        val rule = shop["codes"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["code"].asString.equals(code, ignoreCase = true) }
        val applicable = rule != null && cart["item_count"].asInt >= (rule["minItems"]?.asInt ?: 0) && tags.any { rule.appliesTo(it) }
        val errors = listOfNotNull(
            "Discount code $code not found".takeIf { code.isNotEmpty() && rule == null },
            "Discount code ${rule?.get("code")?.asString} is not applicable for the cart".takeIf { rule != null && !applicable },
        )
        val rules = shop["promotions"].asJsonArray.map { it.asJsonObject }.filter { promotion ->
            promotion["currencies"]?.asJsonArray?.any { it.asString == cart["currency"].asString } ?: true
        } + listOfNotNull(rule?.takeIf { applicable && (it.has("percentage") || it.has("amount")) })
        val lines = items.indices.map { index ->
            val (item, variant, productTags) = Triple(items[index], variants[index], tags[index])
            val quantity = item["quantity"].asInt
            val original = ((variant["priceV2"] as Map<String, Any?>)["amount"] as String).toBigDecimal().movePointRight(2).toInt() * quantity
            val (discount, best) = rules.filter { it.appliesTo(productTags) }.map { promotion ->
                val off = promotion["percentage"]?.let { original * it.asInt / 100 } ?: minOf(original, promotion["amount"].asInt * quantity)
                off to promotion
            }.maxByOrNull { it.first } ?: (0 to null)
            mapOf("variant_id" to item["variant_id"].asLong, "key" to item["key"].asString, "quantity" to quantity,
                "original_total_price" to original, "total_discount" to "$discount", "total_price" to "${original - discount}",
                "type" to if (best?.has("percentage") == true) "percentage" else "fixed_amount", "message" to best?.get("message")?.asString.orEmpty(),
                "percentage" to best?.get("percentage")?.asString, "error" to null)
        }
        val freeShipping = listOfNotNull(code.uppercase().takeIf { applicable && rule?.get("freeShipping")?.asBoolean == true })
        return Response.json(mapOf("cart" to mapOf(
            "original_total_price" to lines.sumOf { it["original_total_price"] as Int },
            "total_discount" to lines.sumOf { (it["total_discount"] as String).toInt() },
            "total_price" to lines.sumOf { (it["total_price"] as String).toInt() },
            "discount_code" to code.takeIf { applicable }, "shopify_discount_code" to false,
            "line_items" to lines, "free_shipping" to freeShipping, "errors" to errors,
            "shipping_discount_only" to (freeShipping.isNotEmpty() && lines.all { it["total_discount"] == "0" }),
        )))
    }

    private fun JsonObject.appliesTo(productTags: List<String>) = get("tags")?.asJsonArray?.all { it.asString in productTags } ?: true
}
