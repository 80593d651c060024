// Local back end: Belvirex's user identity, the Parse server's auth_identifyUser Cloud Function. A Storefront customer access
// token of the customer the call names buys a Belvirex auth token, by which the Recharge and Swym handlers know the customer.
package co.belvirex.backend

import java.util.UUID

class BelvirexIdentityHandler(private val customers: StorefrontCustomers) : Handler {

    private val authTokens = mutableMapOf<String, String>()

    /** The e-mail of the customer a Belvirex auth token was given to */
    @Synchronized
    fun email(authToken: String?): String? = authTokens[authToken]

    // Parse takes a Cloud Function's parameters from the query as well as from the body
    @Synchronized
    override fun handle(request: Request): Response {
        val params = request.query + request.json.asJsonObject.entrySet().associate { it.key to it.value.asString }
        val customer = params["customerToken"]?.let { customers.customer(it) }
        if (customer == null || customer["id"] != params["customerId"] || params["appId"].isNullOrEmpty()) {
            return Response.json(mapOf("code" to 141, "error" to "The customer could not be identified"), 400)
        }
        val authToken = UUID.randomUUID().toString()
        authTokens[authToken] = customer["email"] as String
        return Response.json(mapOf("result" to mapOf("authToken" to authToken)))
    }
}
