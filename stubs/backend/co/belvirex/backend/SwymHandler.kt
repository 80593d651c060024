// Local back end: Swym's lists API on the merchant endpoint (fetch-lists, update-ctx), for the user of the Belvirex auth
// token the app sends (X-Authorization). Lists are seeded from stubs/backend/data/swym.json; added items are described
// from the catalog's variant.
package co.belvirex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URLDecoder

@Suppress("UNCHECKED_CAST")
class SwymHandler(private val identity: BelvirexIdentityHandler, private val catalog: Catalog, file: File) : Handler {

    private val lists: Map<String, JsonArray> =
        JsonParser.parseString(file.readText()).asJsonObject.entrySet().associate { it.key to it.value.asJsonArray }

    @Synchronized
    override fun handle(request: Request): Response {
        if (request.query["pid"].isNullOrEmpty()) return Response.json(mapOf("error" to "pid is required"), 400)
        val email = identity.email(request.headers["x-authorization"]) ?: return Response.json(mapOf("error" to "unknown user"), 401)
        val userLists = lists[email] ?: JsonArray()
        return when (request.path) {
            "/api/v3/lists/fetch-lists" -> Response.json(userLists)
            "/api/v3/lists/update-ctx" -> {
                // Only the `a` list of items to add is read from this form; Swym's update-ctx also
                // takes `u` and `d` lists for updating and deleting items, which this stub
                // ignores.
                val form = request.body.split("&").associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val list = userLists.map { it.asJsonObject }.firstOrNull { it["lid"].asString == form["lid"] }
                    ?: return Response.notFound("list ${form["lid"]}")
                val items = list.getAsJsonArray("listcontents")
                for (added in JsonParser.parseString(form["a"] ?: "[]").asJsonArray.map { it.asJsonObject }) {
                    val item = describe(added) ?: return Response.json(mapOf("error" to "unknown product $added"), 400)
                    items.asList().removeAll { it.asJsonObject["epi"].asLong == item["epi"].asLong }
                    items.add(item)
                }
                Response.json(list)
            }
            else -> Response.notFound(request.path)
        }
    }

    // The item of a variant of the catalog, as Swym keeps it
    private fun describe(added: JsonObject): JsonObject? {
        val variant = catalog.node(Catalog.storefrontId("ProductVariant", added["epi"].asLong.toString())) ?: return null
        val product = variant["product"] as Map<String, Any?>
        if (Catalog.rawId(product["id"] as String) != added["empi"].asLong.toString()) return null
        return added.deepCopy().apply {
            addProperty("dt", product["title"] as String)
            addProperty("qty", 1)
            addProperty("pr", ((variant["priceV2"] as Map<String, Any?>)["amount"] as String).toDouble())
            addProperty("iu", (product["images"] as List<Map<String, Any?>>).firstOrNull()?.get("originalSrc") as String? ?: "")
        }
    }
}
