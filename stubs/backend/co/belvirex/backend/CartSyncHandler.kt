// Local back end: the CartSync service (`GET /<shop domain>/cart?email=`, `POST /<shop domain>/cart`): each shopper's
// cart, shared between their devices and numbered by its pushes; seeded from stubs/backend/data/cartsync.json.
package co.belvirex.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class CartSyncHandler(file: File) : Handler {

    private val carts = JsonParser.parseString(file.readText()).asJsonObject

    override fun handle(request: Request): Response {
        val shop = request.path.removePrefix("/").substringBefore("/")
        if (request.path != "/$shop/cart") return Response.notFound(request.path)
        val shopCarts = carts[shop]?.asJsonObject ?: JsonObject().also { carts.add(shop, it) }
        return synchronized(carts) {
            if (request.method == "POST") {
                val body = request.json.asJsonObject
                val email = body["email"].asString
                val cart = JsonObject().apply {
                    addProperty("number", (shopCarts[email]?.asJsonObject?.get("number")?.asInt ?: 0) + 1)
                    add("items", body["cart"])
                }
                shopCarts.add(email, cart)
                Response.json(cart)
            } else {
                shopCarts[request.query["email"]]?.let { Response.json(it) } ?: Response.notFound("cart of ${request.query["email"]}")
            }
        }
    }
}
