// Local back end: the Belvirex store-locator and inventory API (the store-locator integration's `url`): an app's stores,
// and their stock of a cart around a zip code, from the stores of stubs/backend/data/stores.json.
package co.belvirex.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

@Suppress("UNCHECKED_CAST")
class InventoryHandler(file: File) : Handler {

    private val stores: List<Map<String, Any?>> = Gson().fromJson(file.readText(), object : TypeToken<List<Map<String, Any?>>>() {}.type)

    override fun handle(request: Request): Response = when {
        // `GET <url>/locations?appId=`: the app's stores, as the app's config describes a store
        request.method == "GET" && request.path.endsWith("/locations") -> request.query["appId"]
            ?.let { appId -> Response.json(mapOf("locations" to stores.filter { it["app_id"] == appId }.map { it - "app_id" - "inventory" })) }
            ?: Response.json(mapOf("error" to "appId is required"), 400)
        // `POST <url>/inventory`: the stores within `searchRadius` miles of `searchZipCode`, nearest first, and whether each
        // holds every SKU in its quantity for a pickup the same day
        request.method == "POST" && request.path.endsWith("/inventory") -> inventory(request.json.asJsonObject)
        else -> Response.notFound(request.path)
    }

    private fun inventory(search: JsonObject): Response {
        val appStores = stores.filter { it["app_id"] == search["appId"]?.asString }
        val origin = appStores.firstOrNull { address(it)["zip"] == search["searchZipCode"]?.asString }
            ?: return Response.json(mapOf("error" to "unknown zip code"), 400)
        val skus = search["searchSkus"].asJsonArray.map { it.asJsonObject }
        val locations = appStores.map { it to miles(origin, it) }
            .filter { (_, distance) -> distance <= search["searchRadius"].asDouble }
            .sortedBy { (_, distance) -> distance }
            .map { (store, _) ->
                val stock = store["inventory"] as Map<String, Double>
                val available = store["temporarily_closed"] != true &&
                    skus.all { (stock[it["sku"].asString] ?: 0.0) >= it["quantity"].asInt }
                mapOf(
                    "storeCode" to store["store_code"],
                    "inStorePickupAvailable" to (available && store["support_in_store_pickup"] == true),
                    "pickupAvailability" to if (available) "SAME_DAY" else "UNAVAILABLE",
                    "indicator" to mapOf("type" to "LINE_ITEM_PROPERTY", "value" to store["store_code"])
                )
            }
        return Response.json(mapOf("locations" to locations))
    }

    private fun address(store: Map<String, Any?>) = store["address"] as Map<String, Any?>

    // Great-circle distance between two stores
    private fun miles(from: Map<String, Any?>, to: Map<String, Any?>): Double {
        val (lat1, lon1) = address(from).let { Math.toRadians(it["latitude"] as Double) to Math.toRadians(it["longitude"] as Double) }
        val (lat2, lon2) = address(to).let { Math.toRadians(it["latitude"] as Double) to Math.toRadians(it["longitude"] as Double) }
        val a = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin((lon2 - lon1) / 2).pow(2)
        return 2 * 3958.8 * asin(sqrt(a))
    }
}
