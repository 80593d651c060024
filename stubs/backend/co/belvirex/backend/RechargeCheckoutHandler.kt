// Local back end: Recharge checkouts, as the Parse server's Recharge cloud functions serve them (integrations_recharge_
// createCheckout, getCheckout, updateCheckout, getCheckoutShippingRates): carts priced from the catalog, subscription lines
// at the Recharge product's discount (data/recharge.json), percentage discount codes, shipping rates and taxes by country
// (data/checkout.json).
package co.belvirex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

@Suppress("UNCHECKED_CAST")
class RechargeCheckouts(private val catalog: Catalog, data: File) {

    private val recharge = JsonParser.parseString(File(data, "recharge.json").readText()).asJsonObject
    private val settings = JsonParser.parseString(File(data, "checkout.json").readText()).asJsonObject
    private val checkouts = mutableMapOf<String, JsonObject>()

    val functions = mapOf<String, (JsonObject) -> JsonElement?>(
        "integrations_recharge_createCheckout" to { params ->
            val token = UUID.randomUUID().toString().replace("-", "")
            synchronized(this) { checkouts[token] = JsonObject().apply { addProperty("token", token); addProperty("appId", params["appId"]?.asString) } }
            update(token, params)
        },
        "integrations_recharge_getCheckout" to { params -> checkout(params)?.let { wrap(priced(it)) } },
        "integrations_recharge_updateCheckout" to { params -> checkout(params)?.let { update(it["token"].asString, params) } },
        "integrations_recharge_getCheckoutShippingRates" to { params ->
            checkout(params)?.let { checkout -> JsonObject().apply { add("shipping_rates", rates(checkout)) } }
        },
    )

    private fun checkout(params: JsonObject) = synchronized(this) { checkouts[params["token"]?.asString] }

    // The fields given replace the checkout's
    private fun update(token: String, params: JsonObject): JsonElement? {
        synchronized(this) {
            val checkout = checkouts.getValue(token)
            params["checkout"]?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (name, value) -> checkout.add(name, value) }
            val code = checkout["discount_code"]?.takeIf { it.isJsonPrimitive }?.asString
            return if (code != null && percentOff(code) == null) null else wrap(priced(checkout))
        }
    }

    private fun wrap(checkout: JsonObject) = JsonObject().apply { add("checkout", checkout) }

    private fun percentOff(code: String) = settings["discountCodes"].asJsonArray.map { it.asJsonObject }
        .firstOrNull { it["code"].asString.equals(code, true) && it.has("percentage") && !it.has("product") && !it.has("collection") }
        ?.get("percentage")?.asBigDecimal

    private fun rates(checkout: JsonObject): JsonArray {
        val country = checkout["shipping_address"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("countryCode")?.asString
        return JsonArray().apply {
            settings["shippingRates"].asJsonObject[country]?.asJsonArray?.forEach { rate ->
                add(JsonObject().apply { listOf("handle", "title", "price").forEach { addProperty(it, rate.asJsonObject[it].asString) } })
            }
        }
    }

    private fun priced(checkout: JsonObject): JsonObject {
        val products = recharge[checkout["appId"]?.asString]?.asJsonObject?.get("products")?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        val lines = checkout["line_items"]?.asJsonArray?.map { it.asJsonObject }.orEmpty().map { item ->
            val variant = catalog.node(Catalog.storefrontId("ProductVariant", item["variant_id"].asString))!!
            val product = products.firstOrNull { it["shopify_product_id"].asLong.toString() == item["product_id"].asString }
            val subscriptionOff = product?.takeIf { item["charge_interval_frequency"]?.isJsonNull == false && it["discount_type"].asString == "percentage" }
                ?.get("discount_amount")?.asBigDecimal ?: BigDecimal.ZERO
            val price = BigDecimal((variant["priceV2"] as Map<String, Any?>)["amount"] as String)
            price.off(subscriptionOff) * item["quantity"].asBigDecimal
        }
        val subtotal = lines.sumOf { it }
        val discounted = checkout["discount_code"]?.takeIf { it.isJsonPrimitive }?.let { percentOff(it.asString) }?.let { subtotal.off(it) } ?: subtotal
        val country = checkout["shipping_address"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("countryCode")?.asString
        val tax = (discounted * (settings["taxRates"].asJsonObject[country]?.asBigDecimal ?: BigDecimal.ZERO)).setScale(2, RoundingMode.HALF_UP)
        val handle = checkout["shipping_line"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("handle")?.asString
        val shipping = rates(checkout).map { it.asJsonObject }.firstOrNull { it["handle"].asString == handle }?.get("price")?.asBigDecimal ?: BigDecimal.ZERO
        return checkout.deepCopy().apply {
            addProperty("subtotal_price", subtotal.money())
            addProperty("total_tax", tax.money())
            addProperty("total_price", (discounted + tax + shipping).money())
            if (discounted != subtotal) add("applied_discount", JsonObject().apply { addProperty("amount", (subtotal - discounted).money()); addProperty("value_type", "percentage") })
        }
    }

    private fun BigDecimal.off(percent: BigDecimal) = (this - this * percent / BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)

    private fun BigDecimal.money() = setScale(2, RoundingMode.HALF_UP).toPlainString()
}
