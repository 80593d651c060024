// Local back end (tests and the start command only): one HTTP server on 127.0.0.1 standing in for the outside
// servers the app talks to, one handler per server, on in-memory state seeded from the data files in stubs/backend/data.
package co.belvirex.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLStreamHandler
import java.util.concurrent.Executors

class Request(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: String) {
    val json: JsonElement get() = JsonParser.parseString(body.ifEmpty { "{}" })
}

class Response(val status: Int, val body: String) {
    companion object {
        fun json(value: Any?, status: Int = 200) = Response(status, if (value is JsonElement) value.toString() else Gson().toJson(value))
        fun notFound(what: String) = json(mapOf("error" to "not found: $what"), 404)
    }
}

fun interface Handler {
    fun handle(request: Request): Response
}

/** The back end: `<url>/<original host><original path>` reaches the handler of that host (see the app's `belvirex.backend` setting). */
class LocalBackend(data: File = File("stubs/backend/data")) : AutoCloseable {

    val catalog = Catalog(File(data, "catalog.json"))
    val storefront = StorefrontHandler(catalog, File(data, "storefront.graphqls"))
    val parse = ParseServerHandler(File(data, "apps.json"))
    val identity = BelvirexIdentityHandler(storefront.customers).also { parse.routes["/parse/functions/auth_identifyUser"] = it }
    val recharge = RechargeHandler(identity, File(data, "recharge-customers.json")).also { handler -> handler.paths.forEach { parse.routes[it] = handler } }
    val klaviyo = KlaviyoHandler()
    val tracker = TrackerIngestionHandler()
    val rechargeCheckouts = RechargeCheckouts(catalog, data).also { parse.functions.putAll(it.functions) }

    /** Every request received, as "<host> <method> <path>", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val handlers = mutableMapOf<String, Handler>(
        "parse.belvirex.example" to parse,
        "cdn.shop-assets.example" to Handler { request ->
            if (request.path == "/network.json") Response.json(mapOf("network" to mapOf("shopify-cdn" to "https://shopify-cdn.belvirex.example/")))
            else Response.notFound(request.path)
        },
        "ALGOLIA_APP-dsn.algolia.net" to AlgoliaHandler(catalog, File(data, "algolia.json")),
        "inventory.belvirex.example" to InventoryHandler(File(data, "stores.json")),
        // The Shopify CDN proxies `/<shop name>/api/<version>/graphql` to that shop's Storefront API
        "shopify-cdn.belvirex.example" to Handler { request -> storefront.handle(request) },
        "swym.belvirex.example" to SwymHandler(identity, catalog, File(data, "swym.json")),
        "wishlist.simplistic.example" to SimplisticWishlistHandler(catalog),
        "a.klaviyo.com" to klaviyo,
        "ingestion.analytics.example" to tracker,
        "api.diff.example" to DiffPromotionsHandler(catalog, File(data, "diff.json")),
        "micro.cartsync.io" to CartSyncHandler(File(data, "cartsync.json")),
        "colored-products.example" to ColoredProductsHandler(catalog),
        "elb.deposit.shopifycs.com" to CardVaultHandler(storefront.checkouts),
        "aptos-giftcards.example" to AptosGiftCardHandler(storefront.checkouts, File(data, "aptos.json")),
    )

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool { Thread(it, "local-backend").apply { isDaemon = true } }
        createContext("/") { exchange -> serve(exchange) }
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** Starts the server and points the app at it through the `belvirex.backend` setting. */
    fun start(): LocalBackend = apply {
        routeAlgolia()
        server.start()
        System.setProperty("belvirex.backend", url)
    }

    override fun close() {
        System.clearProperty("belvirex.backend")
        server.stop(0)
    }

    companion object {
        private var algoliaRouted = false

        // Algolia's client opens https URLs itself: the host's network sends *.algolia.net to the back end.
        @Synchronized
        private fun routeAlgolia() {
            if (algoliaRouted) return
            algoliaRouted = true
            val https = URL("https://localhost/")
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL): URLConnection {
                        val backend = System.getProperty("belvirex.backend")
                        return if (backend != null && url.host.endsWith(".algolia.net")) URL("$backend/${url.host}${url.file}").openConnection()
                        else URL(https, url.toExternalForm()).openConnection()
                    }
                }
            }
        }
    }

    private fun serve(exchange: HttpExchange) {
        val host = exchange.requestURI.rawPath.removePrefix("/").substringBefore("/")
        val path = exchange.requestURI.rawPath.removePrefix("/$host").ifEmpty { "/" }
        requests.add("$host ${exchange.requestMethod} $path")
        val handler = handlers[host] ?: if (host.endsWith(".myshopify.com")) storefront else null
        val response = try {
            val query = exchange.requestURI.rawQuery?.split("&")?.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }.orEmpty()
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val request = Request(exchange.requestMethod, path, query, headers, exchange.requestBody.readBytes().decodeToString())
            handler?.handle(request) ?: Response.notFound(host)
        } catch (e: Exception) {
            Response.json(mapOf("error" to e.toString()), 500)
        }
        val bytes = response.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(response.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
