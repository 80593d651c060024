// Local back end: the checkouts of the Storefront API (the checkout mutations, the checkout queue's poll, the checkout and
// payment nodes), computed from the catalog and the shop's checkout settings (data/checkout.json: stock, shipping rates and
// taxes by country, discount codes, gift cards, declined cards): lines, discounts, gift cards, shipping, taxes, totals,
// payments and the orders completed checkouts become. The Storefront handler wires it into its GraphQL schema.
package co.belvirex.backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import graphql.schema.DataFetchingEnvironment
import graphql.schema.idl.RuntimeWiring
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

private typealias Json = Map<String, Any?>

@Suppress("UNCHECKED_CAST")
class Checkouts(private val catalog: Catalog, file: File) {

    private val settings: Json = Gson().fromJson(file.readText(), object : TypeToken<Json>() {}.type)

    /** Units in stock by variant raw id: completed orders take theirs (a variant for sale that it doesn't name is not counted) */
    val stock = (settings["stock"] as Map<String, Double>).mapValues { it.value.toInt() }.toMutableMap()
    private val taxRates = settings["taxRates"] as Map<String, Double>
    private val shippingRates = settings["shippingRates"] as Map<String, List<Map<String, String>>>
    private val discountCodes = settings["discountCodes"] as List<Json>
    /** Gift card balances by code: orders spend them, the Aptos middleware issues new ones */
    val giftCards = (settings["giftCards"] as Map<String, String>).mapValues { BigDecimal(it.value) }.toMutableMap()
    private val declinedCards = settings["declinedCards"] as List<String>
    /** The billing address of each payment, by payment id */
    val billingAddresses = mutableMapOf<String, Map<String, Any?>>()
    /** Card numbers by the vault id the card vault gave them */
    val vault = mutableMapOf<String, String>()

    /** Shoppers ahead in the checkout queue: while any, a checkout creation without a released queue token is throttled */
    var queueLength = 0
    private val queue = mutableMapOf<String, Int>() // queue token -> shoppers still ahead of it

    private val checkouts = mutableMapOf<String, Checkout>()
    private val payments = mutableMapOf<String, Payment>()
    private var lastOrderNumber = 1000
    private val shop = catalog.shop
    private val host = (shop["primaryDomain"] as Json)["host"]

    private class Line(val variant: Json, val quantity: Int)

    private class Checkout(val id: String, var email: String?, val currency: String, var lines: List<Line>) {
        var address: Json? = null
        var ratesReady = false
        var shippingRate: Map<String, String>? = null
        var discountCode: String? = null
        val giftCardCodes = mutableListOf<String>()
        var order: Json? = null
        var completedTotals: Totals? = null
    }

    private class Payment(val id: String, val checkout: Checkout, val amount: Json, val declined: Boolean) {
        var ready = false
    }

    private class Totals(val subtotal: BigDecimal, val tax: BigDecimal, val total: BigDecimal, val giftCardsUsed: List<BigDecimal>, val due: BigDecimal)

    fun wire(wiring: RuntimeWiring.Builder) {
        /**
         * In this stub, checkoutAttributesUpdateV2 ignores its input and only returns the
         * checkout. Shopify's Storefront API stores the note and custom attributes it is given.
         */
        val mutations = mapOf<String, (DataFetchingEnvironment) -> Json>(
            "checkoutCreate" to ::create,
            "checkoutLineItemsUpdate" to { env -> update(env) { c -> c.lines = lines(env.getArgument("lineItems")) ?: return@update notFound("lineItems"); null } },
            "checkoutEmailUpdateV2" to { env ->
                update(env) { c -> env.getArgument<String>("email")!!.let { if ("@" in it) { c.email = it; null } else error("INVALID", "Email is invalid", "email") } }
            },
            "checkoutAttributesUpdateV2" to { env -> update(env) { null } },
            "checkoutShippingAddressUpdateV2" to { env -> update(env) { c -> shipTo(c, env.getArgument("shippingAddress")!!) } },
            "checkoutShippingLineUpdate" to { env ->
                update(env) { c ->
                    val rate = rates(c).firstOrNull { it["handle"] == env.getArgument<String>("shippingRateHandle") }
                    if (rate == null) error("SHIPPING_RATE_EXPIRED", "Shipping rate is not available", "shippingRateHandle") else { c.shippingRate = rate; null }
                }
            },
            "checkoutDiscountCodeApplyV2" to { env ->
                update(env) { c ->
                    val code = env.getArgument<String>("discountCode")!!.trim()
                    if (rule(code) == null) error("DISCOUNT_NOT_FOUND", "Discount code Unable to find a valid discount matching the code entered", "discountCode")
                    else { c.discountCode = code; null }
                }
            },
            "checkoutDiscountCodeRemove" to { env -> update(env) { c -> c.discountCode = null; null } },
            "checkoutGiftCardsAppend" to { env -> update(env) { c -> env.getArgument<List<String>>("giftCardCodes")!!.firstNotNullOfOrNull { addGiftCard(c, it) } } },
            "checkoutGiftCardRemoveV2" to { env ->
                update(env) { c -> if (c.giftCardCodes.remove(Catalog.rawId(env.getArgument("appliedGiftCardId")!!))) null else notFound("appliedGiftCardId") }
            },
            "checkoutCompleteFree" to { env ->
                update(env) { c ->
                    incomplete(c) ?: if (totals(c).due.signum() != 0) error("INVALID", "Checkout is not free", "checkoutId") else { complete(c); null }
                }
            },
            "checkoutCompleteWithCreditCardV2" to { env -> pay(env) { payment -> vault[payment["vaultId"] as String]?.let { it in declinedCards } } },
            "checkoutCompleteWithTokenizedPaymentV2" to { env ->
                pay(env) { payment -> false.takeIf { payment["type"] == "android_pay" && !(payment["paymentData"] as String?).isNullOrBlank() } }
            },
        )
        wiring.type("Mutation") { type -> type.apply { mutations.forEach { (name, mutation) -> dataFetcher(name) { env -> synchronized(this@Checkouts) { mutation(env) } } } } }
        wiring.type("QueryRoot") { type -> type.dataFetcher("poll") { env -> synchronized(this) { poll(env.getArgument("token")!!) } } }
        wiring.type("Checkout") { type ->
            type.dataFetcher("availableShippingRates") { env -> synchronized(this) { availableRates(checkouts.getValue(env.getSource<Json>()!!["id"] as String)) } }
        }
    }

    /** A checkout or a payment; a payment is processed when it is first looked at, and its checkout then becomes an order */
    fun node(id: String): Map<String, Any?>? = synchronized(this) {
        // A payment is processed here only when this method first looks it up, not in the
        // background as Shopify processes payments. A test that never queries the payment node
        // therefore never gets an order.
        checkouts[id]?.let(::view) ?: payments[id]?.let { payment ->
            if (!payment.ready) {
                payment.ready = true
                if (!payment.declined) complete(payment.checkout)
            }
            mapOf("__typename" to "Payment", "id" to payment.id, "ready" to true, "amountV2" to payment.amount,
                "errorMessage" to if (payment.declined) "Your card was declined." else null)
        }
    }

    // ---- Queue, creation and updates

    private fun poll(token: String): Json {
        val ahead = (queue[token] ?: 0) - 1
        queueLength = maxOf(0, queueLength - 1)
        queue[token] = maxOf(0, ahead)
        // The wait before the next poll is a fixed 100 ms.
        val pollAfter = if (ahead > 0) SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date(System.currentTimeMillis() + 100)) else null
        return mapOf("token" to token, "pollAfter" to pollAfter, "queueEtaSeconds" to maxOf(0, ahead))
    }

    private fun create(env: DataFetchingEnvironment): Json {
        val queueToken = env.getArgument<String>("queueToken")
        if (queueToken != null) {
            if (queue.remove(queueToken) != 0) return payload(null, error("INVALID_QUEUE_TOKEN", "Queue token is invalid", "queueToken"))
        } else if (queueLength > 0) {
            val token = UUID.randomUUID().toString()
            queue[token] = queueLength
            return payload(null, error("THROTTLED_DURING_CHECKOUT", "Throttled during checkout")) + ("queueToken" to token)
        }
        val input = env.getArgument<Json>("input")!!
        val lines = lines(input["lineItems"] as List<Json>?) ?: return payload(null, notFound("lineItems"))
        val currency = input["presentmentCurrencyCode"] as String? ?: (shop["paymentSettings"] as Json)["currencyCode"] as String
        // The checkout is usable at once: nothing here models Shopify's asynchronous checkout
        // creation.
        val checkout = Checkout(Catalog.storefrontId("Checkout", UUID.randomUUID().toString().replace("-", "")), input["email"] as String?, currency, lines)
        checkouts[checkout.id] = checkout
        return payload(checkout)
    }

    /** Runs [change] on the checkout of the request: it gives the user error that stops it, or null */
    private fun update(env: DataFetchingEnvironment, change: (Checkout) -> Json?): Json {
        val checkout = checkouts[env.getArgument("checkoutId")] ?: return payload(null, notFound("checkoutId"))
        if (checkout.order != null) return payload(checkout, error("ALREADY_COMPLETED", "Checkout is already completed.", "checkoutId"))
        return change(checkout)?.let { payload(checkout, it) } ?: payload(checkout)
    }

    private fun lines(items: List<Json>?): List<Line>? = items.orEmpty().filter { (it["quantity"] as Int) > 0 }.map { item ->
        val variant = catalog.node(item["variantId"] as String)?.takeIf { it["__typename"] == "ProductVariant" } ?: return null
        Line(variant, item["quantity"] as Int)
    }

    private fun shipTo(checkout: Checkout, address: Json): Json? {
        val country = (address["country"] as String?).orEmpty().let { name ->
            if (name.length == 2) name.uppercase() else Locale.getISOCountries().firstOrNull { Locale("", it).getDisplayCountry(Locale.US).equals(name, true) }
        }
        if (country !in (shop["shipsToCountries"] as List<*>)) return error("INVALID_FOR_COUNTRY", "Country is not supported", "shippingAddress", "country")
        checkout.address = address + mapOf("id" to Catalog.storefrontId("MailingAddress", Catalog.rawId(checkout.id)), "countryCodeV2" to country,
            "country" to Locale("", country!!).getDisplayCountry(Locale.US), "provinceCode" to address["province"])
        checkout.ratesReady = false
        checkout.shippingRate = null
        return null
    }

    private fun rates(checkout: Checkout) = checkout.address?.let { shippingRates[it["countryCodeV2"] as String] }.orEmpty()

    // Rates take a moment to be ready after the address changes, as Shopify's do
    private fun availableRates(checkout: Checkout): Json? = when {
        checkout.address == null -> null
        !checkout.ratesReady -> mapOf("ready" to false, "shippingRates" to null).also { checkout.ratesReady = true }
        else -> mapOf("ready" to true, "shippingRates" to rates(checkout).map { rate(it, checkout) })
    }

    private fun addGiftCard(checkout: Checkout, code: String): Json? {
        val giftCard = giftCards.keys.firstOrNull { it.equals(code.trim(), true) }
        return when {
            giftCard == null || giftCards[giftCard]!!.signum() == 0 -> error("GIFT_CARD_NOT_FOUND", "Gift card code is invalid", "giftCardCodes")
            giftCard in checkout.giftCardCodes -> error("GIFT_CARD_ALREADY_APPLIED", "Gift card was already applied", "giftCardCodes")
            else -> { checkout.giftCardCodes.add(giftCard); null }
        }
    }

    // ---- Completion

    /** The user errors that keep the checkout from being completed, or null */
    private fun incomplete(checkout: Checkout): Json? = when {
        checkout.email == null -> error("BLANK", "Email can't be blank", "email")
        checkout.shippingRate == null -> error("INVALID", "Shipping line can't be blank", "shippingLine")
        else -> checkout.lines.withIndex().firstNotNullOfOrNull { (index, line) ->
            val available = stock[Catalog.rawId(line.variant["id"] as String)] ?: if (line.variant["availableForSale"] == true) line.quantity else 0
            if (line.quantity > available) error("NOT_ENOUGH_IN_STOCK", "Only $available left in stock, ${line.quantity} requested", "lineItems", "$index", "quantity") else null
        }
    }

    /** A payment of what is due, through [declined]: whether the payment method is declined, or null when it is not usable */
    private fun pay(env: DataFetchingEnvironment, declined: (Json) -> Boolean?): Json {
        val payment = env.getArgument<Json>("payment")!!
        var created: Payment? = null
        val result = update(env) { checkout ->
            val amount = payment["paymentAmount"] as Json
            val isDeclined = declined(payment)
            incomplete(checkout) ?: when {
                BigDecimal(amount["amount"] as String).compareTo(totals(checkout).due) != 0 -> error("TOTAL_PRICE_MISMATCH", "Payment amount does not match the amount due", "payment", "paymentAmount")
                isDeclined == null -> error("INVALID", "Payment method is invalid", "payment")
                else -> {
                    created = Payment(Catalog.storefrontId("Payment", UUID.randomUUID().toString()), checkout, amount, isDeclined).also { payments[it.id] = it; billingAddresses[it.id] = payment["billingAddress"] as Json }
                    null
                }
            }
        }
        return result + ("payment" to created?.let { mapOf("__typename" to "Payment", "id" to it.id, "ready" to false, "amountV2" to it.amount) })
    }

    private fun complete(checkout: Checkout) {
        val totals = totals(checkout)
        checkout.lines.forEach { line -> stock.computeIfPresent(Catalog.rawId(line.variant["id"] as String)) { _, units -> units - line.quantity } }
        checkout.giftCardCodes.zip(totals.giftCardsUsed).forEach { (code, used) -> giftCards[code] = giftCards.getValue(code) - used }
        checkout.completedTotals = totals
        val number = ++lastOrderNumber
        checkout.order = mapOf("__typename" to "Order", "id" to Catalog.storefrontId("Order", "$number"), "name" to "#$number", "orderNumber" to number,
            "processedAt" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(Date()), "email" to checkout.email,
            "statusUrl" to "https://$host/orders/${Catalog.rawId(checkout.id)}", "totalPriceV2" to money(totals.total, checkout))
    }

    // ---- Prices

    private fun price(line: Line) = BigDecimal((line.variant["priceV2"] as Json)["amount"] as String) * BigDecimal(line.quantity)

    private fun rule(code: String?) = discountCodes.firstOrNull { (it["code"] as String).equals(code, ignoreCase = true) }

    // A code may be limited to a collection's products or to one product
    private fun eligible(rule: Json, line: Line): Boolean {
        val product = line.variant["product"] as Json
        val collection = rule["collection"] as String?
        return (collection == null || catalog.collections.any { it["handle"] == collection && (it["products"] as List<*>).any { p -> p === product } }) &&
            (rule["product"] == null || Catalog.rawId(product["id"] as String) == (rule["product"] as Double).toLong().toString())
    }

    /** The discount each line gets from the checkout's code: a percentage of each eligible line, or an amount spread over them */
    private fun allocations(checkout: Checkout): List<BigDecimal> {
        val rule = rule(checkout.discountCode) ?: return checkout.lines.map { BigDecimal.ZERO }
        var amountLeft = (rule["amount"] as String?)?.let(::BigDecimal)
        return checkout.lines.map { line ->
            val left = amountLeft
            when {
                !eligible(rule, line) -> BigDecimal.ZERO
                left != null -> left.min(price(line)).also { amountLeft = left - it }
                else -> (price(line) * BigDecimal.valueOf(rule["percentage"] as Double) / BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)
            }
        }
    }

    private fun totals(checkout: Checkout): Totals = checkout.completedTotals ?: run {
        val subtotal = checkout.lines.sumOf { price(it) } - allocations(checkout).sumOf { it }
        // Tax is a single rate per country from the settings, applied to the discounted subtotal,
        // so shipping is never taxed in this stub.
        val tax = (subtotal * BigDecimal.valueOf((checkout.address?.get("countryCodeV2") as String?)?.let { taxRates[it] } ?: 0.0)).setScale(2, RoundingMode.HALF_UP)
        val total = subtotal + (checkout.shippingRate?.let { BigDecimal(it["price"]!!) } ?: BigDecimal.ZERO) + tax
        var due = total
        val used = checkout.giftCardCodes.map { code -> giftCards.getValue(code).min(due).also { due -= it } }
        Totals(subtotal, tax, total, used, due)
    }

    // ---- Views

    private fun view(checkout: Checkout): Json {
        val totals = totals(checkout)
        val discount = rule(checkout.discountCode)?.let { rule -> mapOf("code" to checkout.discountCode, "applicable" to checkout.lines.any { eligible(rule, it) }) }
        // Every checkout here is reported as ready and as requiring shipping. Shopify reports
        // ready as false while it is still computing a checkout, and derives requiresShipping from
        // whether any line needs shipping.
        return mapOf(
            "__typename" to "Checkout", "id" to checkout.id, "webUrl" to "https://$host/checkouts/${Catalog.rawId(checkout.id)}", "ready" to true,
            "email" to checkout.email, "requiresShipping" to true, "shippingAddress" to checkout.address,
            "shippingLine" to checkout.shippingRate?.let { rate(it, checkout) },
            "discountApplications" to listOfNotNull(discount),
            "appliedGiftCards" to checkout.giftCardCodes.mapIndexed { index, code ->
                mapOf("id" to Catalog.storefrontId("AppliedGiftCard", code), "lastCharacters" to code.takeLast(4), "amountUsedV2" to money(totals.giftCardsUsed[index], checkout))
            },
            "lineItems" to checkout.lines.zip(allocations(checkout)).mapIndexed { index, (line, allocated) ->
                mapOf("id" to Catalog.storefrontId("CheckoutLineItem", "${Catalog.rawId(checkout.id)}-$index"), "quantity" to line.quantity,
                    "title" to (line.variant["product"] as Json)["title"], "variant" to line.variant,
                    "discountAllocations" to listOfNotNull(discount?.takeIf { allocated.signum() > 0 }?.let { mapOf("allocatedAmount" to money(allocated, checkout), "discountApplication" to it) }))
            },
            "subtotalPriceV2" to money(totals.subtotal, checkout), "totalTaxV2" to money(totals.tax, checkout),
            "totalPriceV2" to money(totals.total, checkout), "paymentDueV2" to money(totals.due, checkout),
            "order" to checkout.order,
        )
    }

    private fun rate(rate: Map<String, String>, checkout: Checkout) =
        mapOf("handle" to rate["handle"], "title" to rate["title"], "priceV2" to money(BigDecimal(rate["price"]!!), checkout))

    private fun money(amount: BigDecimal, checkout: Checkout) = mapOf("amount" to amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "currencyCode" to checkout.currency)

    private fun payload(checkout: Checkout?, vararg errors: Json): Json = mapOf("checkout" to checkout?.let(::view), "checkoutUserErrors" to errors.toList())

    private fun error(code: String, message: String, vararg field: String): Json = mapOf("code" to code, "message" to message, "field" to field.toList())

    private fun notFound(field: String) = error("INVALID", "$field does not exist", field)
}
