// Local back end: Klaviyo's track API (GET /api/track?data=<Base64 of the event's JSON>) and its back-in-stock
// subscription (form POST /onsite/components/back-in-stock/subscribe), keeping what they receive.
package co.belvirex.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.util.Base64
import java.util.Collections

class KlaviyoHandler : Handler {

    /** The events tracked, as their JSON, in order. */
    val events: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    /** The back-in-stock subscriptions, as their form fields, in order. */
    val subscriptions: MutableList<Map<String, String>> = Collections.synchronizedList(mutableListOf())

    override fun handle(request: Request): Response = when (request.path) {
        // Klaviyo answers 1 for an event it took and 0 for one it refused
        "/api/track" -> {
            val event = request.query["data"]?.let { data ->
                runCatching { JsonParser.parseString(String(Base64.getMimeDecoder().decode(data))).asJsonObject }.getOrNull()
            }
            if (event == null || event["token"]?.asString.isNullOrEmpty() || event["event"]?.asString.isNullOrEmpty()) Response(200, "0")
            else Response(200, "1").also { events += event }
        }
        "/onsite/components/back-in-stock/subscribe" -> {
            val fields = request.body.split("&").filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val missing = listOf("a", "email", "variant", "platform").filter { fields[it].isNullOrEmpty() }
            if (request.method != "POST" || missing.isNotEmpty()) Response.json(mapOf("success" to false, "errors" to missing), 400)
            else Response.json(mapOf("success" to true)).also { subscriptions += fields }
        }
        else -> Response.notFound(request.path)
    }
}
