// Local back end: I Saw It First's colored-products API (`POST /api/colored-products` with `jl_numbers`): the catalog's
// products of each style (JL) number, found by their `jl:<number>` tag.
package co.belvirex.backend

class ColoredProductsHandler(private val catalog: Catalog) : Handler {

    override fun handle(request: Request): Response {
        if (request.method != "POST" || request.path != "/api/colored-products") return Response.notFound(request.path)
        val tags = request.json.asJsonObject["jl_numbers"].asJsonArray.map { "jl:${it.asString}" }
        val products = catalog.products.filter { product -> (product["tags"] as List<*>).any { it in tags } }
        return Response.json(mapOf("products" to products.map { mapOf("id" to Catalog.rawId(it["id"] as String)) }))
    }
}
