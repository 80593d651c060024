// Local back end: the Belvirex tracker's ingestion endpoint (POST /events, one event's JSON per request),
// keeping the events it receives.
package co.belvirex.backend

import com.google.gson.JsonObject
import java.util.Collections

class TrackerIngestionHandler : Handler {

    /** The events received, as their JSON, in order. */
    val events: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    override fun handle(request: Request): Response {
        if (request.method != "POST" || request.path != "/events") return Response.notFound("${request.method} ${request.path}")
        val event = request.json.asJsonObject
        val missing = listOf("event", "anonymous_id", "app_id").filter { event[it] == null || event[it].isJsonNull }
        if (missing.isNotEmpty()) return Response.json(mapOf("error" to "missing $missing"), 400)
        events += event
        return Response.json(mapOf("accepted" to 1))
    }
}
