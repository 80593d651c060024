// Local back end: the customer accounts of the Storefront API (customerCreate, customerAccessTokenCreate, customerRecover and
// QueryRoot.customer), on accounts seeded from stubs/backend/data/customers.json. The access tokens it gives out also identify
// the customer to the Belvirex Parse server (auth_identifyUser).
package co.belvirex.backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import graphql.schema.idl.RuntimeWiring
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

@Suppress("UNCHECKED_CAST")
class StorefrontCustomers(file: File) {

    private class Token(val email: String, val expiresAt: Instant)

    private val seed: Map<String, Any?> = Gson().fromJson(file.readText(), object : TypeToken<Map<String, Any?>>() {}.type)

    /** The accounts by e-mail; each is the customer as the API serves it, plus its password */
    private val accounts = (seed["customers"] as List<MutableMap<String, Any?>>).associateBy { it["email"] as String }.toMutableMap()
        .onEach { (_, customer) -> identify(customer) }

    private val tokens = mutableMapOf<String, Token>()

    /** The e-mails a password recovery was sent to, in order */
    val recoveryEmails = mutableListOf<String>()

    fun wire(wiring: RuntimeWiring.Builder) {
        wiring.type("QueryRoot") { type -> type.dataFetcher("customer") { env -> customer(env.getArgument<String>("customerAccessToken")!!) } }
        wiring.type("Mutation") { type ->
            type.dataFetcher("customerCreate") { env -> create(env.getArgument<Map<String, Any?>>("input")!!) }
                .dataFetcher("customerAccessTokenCreate") { env -> createToken(env.getArgument<Map<String, Any?>>("input")!!) }
                .dataFetcher("customerRecover") { env -> recover(env.getArgument<String>("email")!!) }
        }
    }

    /** The customer an unexpired access token belongs to */
    @Synchronized
    fun customer(accessToken: String): Map<String, Any?>? =
        tokens[accessToken]?.takeIf { it.expiresAt.isAfter(Instant.now()) }?.let { accounts[it.email] }

    @Synchronized
    private fun create(input: Map<String, Any?>): Map<String, Any?> {
        val email = (input["email"] as String).trim().lowercase()
        val password = input["password"] as String
        // In this stub the phone is stored unchecked, whereas Shopify's customerCreate rejects an
        // invalid phone number.
        val error = when {
            email.isEmpty() -> error("BLANK", "email", "Email can't be blank")
            !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email) -> error("INVALID", "email", "Email is invalid")
            email in accounts -> error("TAKEN", "email", "Email has already been taken")
            password.length < 5 -> error("TOO_SHORT", "password", "Password is too short (minimum is 5 characters)")
            else -> null
        }
        if (error != null) return mapOf("customer" to null, "customerUserErrors" to listOf(error))
        val id = 610000000001 + accounts.size
        // Keeps only the names and phone from the input; acceptsMarketing, which Shopify's
        // CustomerCreateInput also takes, is dropped in this stub.
        val customer = mutableMapOf<String, Any?>("id" to id.toDouble(), "email" to email, "password" to password,
            "firstName" to input["firstName"], "lastName" to input["lastName"], "phone" to input["phone"],
            "addresses" to mutableListOf<Any?>(), "orders" to mutableListOf<Any?>())
        accounts[email] = identify(customer)
        return mapOf("customer" to customer, "customerUserErrors" to emptyList<Any>())
    }

    @Synchronized
    private fun createToken(input: Map<String, Any?>): Map<String, Any?> {
        val email = (input["email"] as String).trim().lowercase()
        if (accounts[email]?.get("password") != input["password"]) {
            return mapOf("customerAccessToken" to null,
                "customerUserErrors" to listOf(error("UNIDENTIFIED_CUSTOMER", "input", "Unidentified customer")))
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        val expiresAt = Instant.now().plus(14, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS)
        tokens[token] = Token(email, expiresAt)
        return mapOf("customerAccessToken" to mapOf("accessToken" to token, "expiresAt" to expiresAt.toString()),
            "customerUserErrors" to emptyList<Any>())
    }

    @Synchronized
    private fun recover(email: String): Map<String, Any?> {
        val account = accounts[email.trim().lowercase()]
            ?: return mapOf("customerUserErrors" to listOf(error("UNIDENTIFIED_CUSTOMER", "email", "Could not find customer")))
        // In this stub the address is recorded in recoveryEmails instead of a password reset
        // e-mail being sent, as the Storefront API does.
        recoveryEmails.add(account["email"] as String)
        return mapOf("customerUserErrors" to emptyList<Any>())
    }

    private fun error(code: String, field: String, message: String) = mapOf("code" to code, "field" to listOf(field), "message" to message)

    // Storefront ids for the customer, its addresses and orders; the orders carry the customer's e-mail
    private fun identify(customer: MutableMap<String, Any?>): MutableMap<String, Any?> = customer.apply {
        fun id(item: MutableMap<String, Any?>, type: String) {
            item["id"] = Catalog.storefrontId(type, (item["id"] as Double).toLong().toString())
        }
        id(this, "Customer")
        (this["addresses"] as List<MutableMap<String, Any?>>).forEach { id(it, "MailingAddress") }
        (this["orders"] as List<MutableMap<String, Any?>>).forEach {
            id(it, "Order")
            it["email"] = this["email"]
            it["statusUrl"] = "https://demo-store.example/account/orders/${it["orderNumber"].toString().substringBefore('.')}"
        }
        this["defaultAddress"] = (this["addresses"] as List<*>).firstOrNull()
    }
}
