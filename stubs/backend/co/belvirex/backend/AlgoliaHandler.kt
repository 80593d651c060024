// Local back end: Algolia's search API (`<app id>-dsn.algolia.net/1/indexes/...`) over the indexes of
// stubs/backend/data/algolia.json. A products index holds one record per catalog product; a replica holds its primary's
// records in the order of its custom ranking; any other index holds the objects the file gives it.
package co.belvirex.backend

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.URLDecoder

@Suppress("UNCHECKED_CAST")
class AlgoliaHandler(private val catalog: Catalog, file: File) : Handler {

    private val indexes: Map<String, Map<String, Any?>> =
        Gson().fromJson<Map<String, Any?>>(file.readText(), object : TypeToken<Map<String, Any?>>() {}.type)["indexes"] as Map<String, Map<String, Any?>>

    override fun handle(request: Request): Response {
        val path = request.path.removePrefix("/1/indexes/").split("/").map { URLDecoder.decode(it, "UTF-8") }
        val index = indexes[path[0]] ?: return error(404, "Index does not exist")
        return when {
            request.method == "POST" && path.getOrNull(1) == "query" -> search(index, request.json.asJsonObject["params"]?.asString.orEmpty())
            request.method == "GET" && path.size == 2 -> records(index).firstOrNull { it["objectID"] == path[1] }?.let { record ->
                val attributes = (request.query["attributes"] ?: request.query["attributesToRetrieve"])?.split(",")
                Response.json(if (attributes == null) record else record.filterKeys { it == "objectID" || it in attributes })
            } ?: error(404, "ObjectID does not exist")
            else -> Response.notFound(request.path)
        }
    }

    // `params` is a URL query: hitsPerPage, page, facets, facetFilters, filters (the others don't change the hits)
    private fun search(index: Map<String, Any?>, query: String): Response {
        // Unlike Algolia, the query text never narrows the hits in this stub: every record that
        // passes the filters is returned, ranked only by customRanking.
        val params = params(query)
        val hits = sort(records(index).filter { matches(it, params) }, index["customRanking"] as List<String>?)
        val hitsPerPage = params["hitsPerPage"]?.toInt() ?: 20
        val page = params["page"]?.toInt() ?: 0
        val faceting = (index["attributesForFaceting"] ?: indexes[index["primary"]]?.get("attributesForFaceting")) as List<String>?
        val facets = list(params["facets"]).flatMap { if (it == "*") faceting.orEmpty() else listOf(it) }
            .filter { it in faceting.orEmpty() }
            .associateWith { facet -> hits.flatMap { values(it[facet]) }.groupingBy { it }.eachCount() }
        // This answer lacks fields Algolia's search response also carries, such as
        // processingTimeMS and each hit's _highlightResult.
        return Response.json(mapOf("hits" to hits.drop(page * hitsPerPage).take(hitsPerPage), "nbHits" to hits.size, "page" to page,
            "nbPages" to (hits.size + hitsPerPage - 1) / hitsPerPage, "hitsPerPage" to hitsPerPage, "facets" to facets,
            "params" to query))
    }

    private fun records(index: Map<String, Any?>): List<Map<String, Any?>> =
        index["objects"] as List<Map<String, Any?>>? ?: catalog.products.map { product ->
            val id = Catalog.rawId(product["id"] as String)
            val collections = catalog.collections.filter { collection -> (collection["products"] as List<*>).any { it === product } }
            mapOf("objectID" to id, "id" to id, "title" to product["title"], "handle" to product["handle"], "vendor" to product["vendor"],
                "price" to (product["variants"] as List<Map<String, Any?>>).minOf { ((it["priceV2"] as Map<*, *>)["amount"] as String).toDouble() },
                "collection_ids" to collections.map { Catalog.rawId(it["id"] as String) },
                "collectionHandles" to collections.map { it["handle"] },
                "inStock" to product["availableForSale"], "isPublishedInApp" to true, "isForcedSoldOut" to 0, "isStayInCollection" to 0)
        }

    // facetFilters: every element must match, an element that is a list by any of its filters;
    // filters: conjunctions of disjunctions of `attribute:value` (the only form Algolia accepts)
    private fun matches(record: Map<String, Any?>, params: Map<String, String>): Boolean =
        params["facetFilters"]?.let { JsonParser.parseString(it).asJsonArray.toList() }.orEmpty().all { filter ->
            (if (filter.isJsonArray) filter.asJsonArray.map { it.asString } else listOf(filter.asString)).any { term(record, it) }
        } && params["filters"]?.split(" AND ").orEmpty().all { group ->
            group.trim().removeSurrounding("(", ")").split(" OR ").any { term(record, it.trim()) }
        }

    /**
     * Only attribute:value equality is checked. Algolia also accepts negated facet filters such as
     * -inStock:true and numeric filters such as price > 10, which never match a record in this
     * stub.
     */
    private fun term(record: Map<String, Any?>, filter: String) =
        filter.substringAfter(":").trim('"') in values(record[filter.substringBefore(":")])

    private fun values(value: Any?): List<String> = when (value) {
        null -> emptyList()
        is List<*> -> value.flatMap { values(it) }
        is Number -> listOf(value.toDouble().let { if (it % 1 == 0.0) it.toLong().toString() else it.toString() })
        else -> listOf(value.toString())
    }

    // customRanking: `asc(attribute)` / `desc(attribute)`, the first one deciding first
    private fun sort(records: List<Map<String, Any?>>, ranking: List<String>?): List<Map<String, Any?>> =
        ranking.orEmpty().map { criterion ->
            val attribute = criterion.substringAfter("(").removeSuffix(")")
            compareBy<Map<String, Any?>> { it[attribute] as Comparable<Any>? }.let { if (criterion.startsWith("desc")) it.reversed() else it }
        }.reduceOrNull { first, next -> first.then(next) }?.let { records.sortedWith(it) } ?: records

    private fun params(query: String): Map<String, String> = query.split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    private fun list(value: String?): List<String> = when {
        value == null -> emptyList()
        value.startsWith("[") -> JsonParser.parseString(value).asJsonArray.map { it.asString }
        else -> value.split(",")
    }

    private fun error(status: Int, message: String) = Response.json(mapOf("message" to message, "status" to status), status)
}
