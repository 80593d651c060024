// Local back end: the Shopify Storefront GraphQL API (2021-07) of the catalog's shop, executed by graphql-java over a
// schema holding only the types and fields the app selects (stubs/backend/data/storefront.graphqls).
package co.belvirex.backend

import com.google.gson.Gson
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.schema.DataFetcher
import graphql.schema.DataFetcherFactory
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLCodeRegistry
import graphql.schema.GraphQLTypeUtil
import graphql.schema.TypeResolver
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import java.io.File

@Suppress("UNCHECKED_CAST")
class StorefrontHandler(private val catalog: Catalog, schema: File) : Handler {

    val checkouts = Checkouts(catalog, File(schema.parentFile, "checkout.json"))

    private val byTypeName = TypeResolver { env -> env.schema.getObjectType(env.getObject<Map<String, Any?>>()!!["__typename"] as String) }

    val customers = StorefrontCustomers(File(schema.parentFile, "customers.json"))

    private val graphQL: GraphQL = RuntimeWiring.newRuntimeWiring()
        .type("QueryRoot") { type ->
            type.dataFetcher("shop") { catalog.shop }
                .dataFetcher("node") { env -> env.getArgument<String>("id")!!.let { catalog.node(it) ?: checkouts.node(it) } }
                .dataFetcher("nodes") { env -> env.getArgument<List<String>>("ids")!!.map { catalog.node(it) } }
                .dataFetcher("productByHandle") { env -> catalog.product(env.getArgument<String>("handle")!!) }
                .dataFetcher("products") { env -> connection(search(env.getArgument("query")), env) }
        }
        .apply { checkouts.wire(this) }
        .type("Node") { it.typeResolver(byTypeName) }
        .type("Media") { it.typeResolver(byTypeName) }
        .also(customers::wire)
        .codeRegistry(GraphQLCodeRegistry.newCodeRegistry().defaultDataFetcher(DataFetcherFactory { DataFetcher { env -> field(env) } }))
        .build()
        .let { wiring -> GraphQL.newGraphQL(SchemaGenerator().makeExecutableSchema(SchemaParser().parse(schema), wiring)).build() }

    /**
     * No access token header is read, so a request with any token or none gets data; the real
     * Storefront API refuses such requests.
     */
    override fun handle(request: Request): Response {
        if (!request.path.endsWith("/graphql")) return Response.notFound(request.path)
        val body = request.json.asJsonObject
        val variables = body["variables"]?.takeIf { it.isJsonObject }?.let { Gson().fromJson<Map<String, Any?>>(it, Map::class.java) }.orEmpty()
        val result = graphQL.execute(ExecutionInput.newExecutionInput(body["query"].asString).variables(variables).build())
        return Response.json(result.toSpecification())
    }

    // Objects are the catalog's maps: a field is the map's entry, a connection wraps the entry's list in edges.
    private fun field(env: DataFetchingEnvironment): Any? {
        val source = env.getSource<Map<String, Any?>>() ?: return null
        val name = env.field.name
        return when {
            GraphQLTypeUtil.unwrapAll(env.fieldType).name.endsWith("Connection") -> connection(source[name] as List<Any?>?, env)
            name == "metafield" -> (source["metafields"] as List<Map<String, Any?>>?)?.firstOrNull {
                it["namespace"] == env.getArgument("namespace") && it["key"] == env.getArgument("key")
            }
            else -> source[name]
        }
    }

    private fun connection(items: List<Any?>?, env: DataFetchingEnvironment): Map<String, Any?> {
        val all = sorted(items.orEmpty(), env.getArgument("sortKey")).let { if (env.getArgument<Boolean>("reverse") == true) it.reversed() else it }
        // A cursor here is the edge's index as text (after "2" starts at index 3), unlike
        // Shopify's opaque cursors; without first every remaining item comes back, where the real
        // API requires first or last, and last and before are ignored.
        val start = env.getArgument<String>("after")?.toInt()?.plus(1) ?: 0
        val end = minOf(all.size, start + (env.getArgument<Int>("first") ?: all.size))
        return mapOf(
            "edges" to (start until end).map { mapOf("cursor" to it.toString(), "node" to all[it]) },
            "pageInfo" to mapOf("hasNextPage" to (end < all.size), "hasPreviousPage" to (start > 0))
        )
    }

    // The sort keys the catalog has data for; the others (manual, best selling, relevance, ...) keep the catalog's order
    private fun sorted(items: List<Any?>, sortKey: String?): List<Any?> = (items as List<Map<String, Any?>>).let { products ->
        when (sortKey) {
            "TITLE" -> products.sortedBy { it["title"] as String }
            "PRICE" -> products.sortedBy { product -> (product["variants"] as List<Map<String, Any?>>).minOf { (it["priceV2"] as Map<*, *>)["amount"].toString().toDouble() } }
            "ID" -> products.sortedBy { Catalog.rawId(it["id"] as String).toLong() }
            else -> products
        }
    }

    // The product search: every `tag:x` term must match, except in a parenthesised group where one is enough;
    // other words must be in the title.
    private fun search(query: String?): List<Map<String, Any?>> {
        if (query.isNullOrBlank()) return catalog.products
        val groups = Regex("\\(([^)]*)\\)").findAll(query).map { terms(it.groupValues[1]) }.toList()
        // Fields other than tag: are not parsed, so vendor:acme is kept as a word that must appear
        // in the title, unlike Shopify's search, which filters on fields such as vendor and
        // product_type.
        val required = terms(Regex("\\([^)]*\\)").replace(query, " "))
        return catalog.products.filter { product ->
            (required.all { matches(product, it) }) && groups.all { group -> group.any { matches(product, it) } }
        }
    }

    private fun terms(text: String) = Regex("(tag:)?\"([^\"]*)\"|(tag:)?([^\\s\"()]+)").findAll(text)
        .map { (if (it.groupValues[1].isNotEmpty() || it.groupValues[3].isNotEmpty()) "tag:" else "") + it.groupValues[2].ifEmpty { it.groupValues[4] } }
        .filter { it !in setOf("AND", "OR") }
        .toList()

    private fun matches(product: Map<String, Any?>, term: String) =
        if (term.startsWith("tag:")) (product["tags"] as List<String>).any { it.equals(term.removePrefix("tag:"), ignoreCase = true) }
        else (product["title"] as String).contains(term, ignoreCase = true)
}
