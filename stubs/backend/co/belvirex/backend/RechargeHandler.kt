// Local back end: Recharge as the Belvirex Parse server proxies it. `POST /parse/integrations/recharge/customer` exchanges the
// user's Belvirex auth token for a Recharge customer token; the `integrations_recharge_*` Cloud Functions take that token
// (Authorization header) and work on the customer's addresses, subscriptions and charges, seeded from recharge-customers.json.
package co.belvirex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID

class RechargeHandler(private val identity: BelvirexIdentityHandler, file: File) : Handler {

    private class Refused(val status: Int, message: String) : Exception(message)

    private val customers: Map<String, JsonObject> =
        JsonParser.parseString(file.readText()).asJsonObject.entrySet().associate { it.key to it.value.asJsonObject }
    private val tokens = mutableMapOf<String, JsonObject>()
    private var nextId = 60001

    private val functions = mapOf<String, (JsonObject, JsonObject) -> JsonElement>(
        "getChargesAndSubscriptions" to { customer, _ ->
            JsonArray().apply { add(wrap("charges", customer["charges"])); add(wrap("subscriptions", customer["subscriptions"])) }
        },
        "getCharges" to { customer, _ -> wrap("charges", customer["charges"]) },
        "getAddresses" to { customer, _ -> wrap("addresses", customer["addresses"]) },
        "updateSubscription" to { customer, params ->
            val data = params.getAsJsonObject("data") ?: JsonObject()
            listOf("order_interval_frequency", "charge_interval_frequency", "quantity").forEach {
                if (data.has(it) && data[it].asInt < 1) throw Refused(422, "$it must be greater than 0")
            }
            if (data.has("order_interval_unit") && data["order_interval_unit"].asString !in setOf("day", "week", "month")) {
                throw Refused(422, "order_interval_unit is invalid")
            }
            val subscription = subscription(customer, params).apply { data.entrySet().forEach { add(it.key, it.value) } }
            // its queued charge follows it
            charges(customer, subscription).filter { it["status"].asString == "QUEUED" }.forEach { queuedCharge(subscription, it) }
            wrap("subscription", subscription)
        },
        "updateSubscriptionAddress" to { customer, params ->
            val address = find(customer, "addresses", params.getAsJsonObject("data")?.get("address_id")?.asInt)
            wrap("subscription", subscription(customer, params).apply { add("address_id", address["id"]) })
        },
        "activateSubscription" to { customer, params ->
            val subscription = subscription(customer, params).apply {
                addProperty("status", "ACTIVE"); remove("cancelled_at"); remove("cancellation_reason")
            }
            if (charges(customer, subscription).none { it["status"].asString == "QUEUED" }) customer.getAsJsonArray("charges").add(queuedCharge(subscription))
            wrap("subscription", subscription)
        },
        "cancelSubscription" to { customer, params ->
            val reason = params.getAsJsonObject("data")?.get("cancellation_reason") ?: throw Refused(422, "cancellation_reason is required")
            val subscription = subscription(customer, params).apply {
                addProperty("status", "CANCELLED"); add("cancellation_reason", reason); addProperty("cancelled_at", now())
            }
            // the charges still to come for it are dropped
            charges(customer, subscription).filter { it["status"].asString in setOf("QUEUED", "SKIPPED") }.forEach { customer.getAsJsonArray("charges").remove(it) }
            wrap("subscription", subscription)
        },
        "skipCharge" to { customer, params -> wrap("charge", changeCharge(customer, params, "QUEUED", "SKIPPED")) },
        "unskipCharge" to { customer, params -> wrap("charge", changeCharge(customer, params, "SKIPPED", "QUEUED")) },
        "updateAddress" to { customer, params ->
            val address = find(customer, "addresses", params["addressId"]?.asInt)
            params.getAsJsonObject("data")?.entrySet()?.filter { it.key !in setOf("id", "customer_id") }?.forEach { address.add(it.key, it.value) }
            wrap("address", address)
        },
        "createAddress" to { customer, params ->
            val address = params.getAsJsonObject("data")?.deepCopy() ?: throw Refused(422, "data is required")
            if (address["address1"]?.asString.isNullOrBlank()) throw Refused(422, "address1 is required")
            address.addProperty("id", nextId++)
            address.add("customer_id", customer["id"])
            customer.getAsJsonArray("addresses").add(address)
            wrap("address", address)
        },
    )

    /** The paths of the Parse server this handler answers */
    val paths = listOf("/parse/integrations/recharge/customer") + functions.keys.map { "/parse/functions/integrations_recharge_$it" }

    @Synchronized
    override fun handle(request: Request): Response = try {
        val token = request.headers["authorization"]
        if (request.path == "/parse/integrations/recharge/customer") {
            val email = identity.email(token) ?: throw Refused(401, "invalid session token")
            val customer = customers[email]
            Response.json(mapOf("authToken" to (customer?.let { found -> UUID.randomUUID().toString().also { tokens[it] = found } } ?: "Not a ReCharge Customer")))
        } else {
            val customer = tokens[token] ?: throw Refused(401, "invalid Recharge token")
            val function = functions.getValue(request.path.removePrefix("/parse/functions/integrations_recharge_"))
            Response.json(JsonObject().apply { add("result", function(customer, request.json.asJsonObject)) })
        }
    } catch (e: Refused) {
        Response.json(mapOf("code" to 141, "error" to e.message), e.status)
    }

    private fun wrap(key: String, value: JsonElement?) = JsonObject().apply { add(key, value) }

    private fun find(customer: JsonObject, list: String, id: Int?): JsonObject =
        customer.getAsJsonArray(list).map { it.asJsonObject }.firstOrNull { id != null && it["id"].asInt == id }
            ?: throw Refused(404, "$list: $id not found")

    private fun subscription(customer: JsonObject, params: JsonObject) = find(customer, "subscriptions", params["subscriptionId"]?.asInt)

    private fun charges(customer: JsonObject, subscription: JsonObject) = customer.getAsJsonArray("charges").map { it.asJsonObject }
        .filter { charge -> charge.getAsJsonArray("line_items").any { it.asJsonObject["subscription_id"].asInt == subscription["id"].asInt } }

    private fun changeCharge(customer: JsonObject, params: JsonObject, from: String, to: String): JsonObject {
        val charge = charges(customer, subscription(customer, params)).firstOrNull { it["id"].asInt == params["chargeId"]?.asInt }
            ?: throw Refused(404, "charge ${params["chargeId"]} of subscription ${params["subscriptionId"]} not found")
        if (charge["status"].asString != from) throw Refused(422, "the charge is ${charge["status"].asString.lowercase()}, not ${from.lowercase()}")
        return charge.apply { addProperty("status", to); addProperty("updated_at", now()) }
    }

    private fun queuedCharge(subscription: JsonObject, charge: JsonObject = JsonObject().apply { addProperty("id", nextId++) }) = charge.apply {
        listOf("address_id", "customer_id").forEach { add(it, subscription[it]) }
        addProperty("status", "QUEUED")
        addProperty("type", "RECURRING")
        addProperty("scheduled_at", subscription["next_charge_scheduled_at"]?.asString ?: now())
        val price = "%.2f".format(java.util.Locale.US, subscription["price"].asDouble * subscription["quantity"].asInt)
        addProperty("total_price", price)
        add("line_items", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("subscription_id", subscription["id"].asInt)
                listOf("shopify_product_id", "shopify_variant_id", "variant_title", "quantity").forEach { add(it, subscription[it]) }
                add("title", subscription["product_title"])
                addProperty("price", price)
            })
        })
    }

    private fun now() = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString()
}
