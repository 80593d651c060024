// Local back end: Shopify's card vault (POST /sessions with the card): checks the card and keeps its number under the
// vault id it answers with, which a checkout is then paid with.
package co.belvirex.backend

import java.time.YearMonth
import java.util.UUID

class CardVaultHandler(private val checkouts: Checkouts) : Handler {

    override fun handle(request: Request): Response {
        if (request.method != "POST" || request.path != "/sessions") return Response.notFound(request.path)
        val card = request.json.asJsonObject["credit_card"]?.asJsonObject ?: return invalid("credit_card")
        val number = card["number"]?.asString.orEmpty().filter { !it.isWhitespace() }
        val expiry = runCatching { YearMonth.of(card["year"].asInt, card["month"].asInt) }.getOrNull()
        return when {
            number.length !in 12..19 || !number.all(Char::isDigit) || !luhn(number) -> invalid("number")
            expiry == null || expiry < YearMonth.now() -> invalid("expiry")
            card["verification_value"]?.asString.orEmpty().let { it.length !in 3..4 || !it.all(Char::isDigit) } -> invalid("verification_value")
            else -> {
                val id = "west-" + UUID.randomUUID().toString().replace("-", "")
                synchronized(checkouts) { checkouts.vault[id] = number }
                Response.json(mapOf("id" to id))
            }
        }
    }

    private fun luhn(number: String) = number.reversed().mapIndexed { index, digit ->
        (digit - '0').let { if (index % 2 == 1) (it * 2).let { doubled -> if (doubled > 9) doubled - 9 else doubled } else it }
    }.sum() % 10 == 0

    private fun invalid(field: String) = Response.json(mapOf("errors" to mapOf(field to listOf("is invalid"))), 422)
}
