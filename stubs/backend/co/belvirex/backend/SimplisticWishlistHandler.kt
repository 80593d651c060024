// Local back end: the Simplistic wishlist API: each customer's wishlist of variants (`PUT`/`DELETE
// /api/wishlists/<customer id>/variants/<variant id>`), answering with the whole wishlist; only the catalog's variants go in.
package co.belvirex.backend

class SimplisticWishlistHandler(private val catalog: Catalog) : Handler {

    private val wishlists = mutableMapOf<String, MutableSet<String>>()

    @Synchronized
    override fun handle(request: Request): Response {
        val match = Regex("/api/wishlists/([^/]+)/variants/([^/]+)").matchEntire(request.path) ?: return Response.notFound(request.path)
        val (customerId, variantId) = match.destructured
        val wishlist = wishlists.getOrPut(customerId) { linkedSetOf() }
        when (request.method) {
            "PUT" -> if (catalog.node(Catalog.storefrontId("ProductVariant", variantId)) != null) wishlist.add(variantId)
                else return Response.notFound("variant $variantId")
            "DELETE" -> if (!wishlist.remove(variantId)) return Response.notFound("variant $variantId in the wishlist")
            else -> return Response.json(mapOf("error" to "method not allowed"), 405)
        }
        return Response.json(mapOf("wishlist" to mapOf("id" to customerId, "variant_ids" to wishlist.toList())))
    }
}
