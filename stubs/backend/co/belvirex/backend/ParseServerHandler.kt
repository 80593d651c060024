// Local back end: the Belvirex Parse server's cloud functions the app calls (POST /parse/functions/<name>),
// answering from the Apps objects (apps.json) and the Recharge products of each app (recharge.json).
package co.belvirex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class ParseServerHandler(appsFile: File) : Handler {

    private val apps: JsonArray = JsonParser.parseString(appsFile.readText()).asJsonArray
    private val recharge: JsonObject = JsonParser.parseString(File(appsFile.parentFile, "recharge.json").readText()).asJsonObject

    val functions = mutableMapOf<String, (JsonObject) -> JsonElement?>(
        "mobile_getApp" to { params -> apps.map { it.asJsonObject }.firstOrNull { it["objectId"].asString == params["appId"]?.asString } },
        "integrations_recharge_getProducts" to { params ->
            recharge[params["appId"]?.asString] ?: JsonObject().apply { add("products", JsonArray()) }
        },
        PromoEngineFunction.NAME to PromoEngineFunction::calculateCart,
    )

    /** Handlers of other parts of this server (user identity, Recharge), by the request path they answer */
    val routes = mutableMapOf<String, Handler>()

    override fun handle(request: Request): Response {
        if (request.headers["x-parse-application-id"].isNullOrEmpty()) return Response.json(mapOf("error" to "unauthorized"), 403)
        routes[request.path]?.let { return it.handle(request) }
        val name = request.path.removePrefix("/parse/functions/")
        val function = functions[name] ?: return error("Invalid function: \"$name\"")
        val result = function(request.json.asJsonObject) ?: return error("Object not found for $name")
        return Response.json(JsonObject().apply { add("result", result) })
    }

    private fun error(message: String) = Response.json(mapOf("code" to 141, "error" to message), 400)
}
