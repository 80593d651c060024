// Local back end: the Aptos gift card middleware (POST .../<giving center key> with the card, its pin and the cart): checks the
// pin and issues a Shopify gift card of the card's balance (data/aptos.json), which the checkout then takes.
package co.belvirex.backend

import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal

class AptosGiftCardHandler(private val checkouts: Checkouts, file: File) : Handler {

    private val data = JsonParser.parseString(file.readText()).asJsonObject
    private val givingCenterKey = data["givingCenterKey"].asString
    private val cards = data["cards"].asJsonObject

    override fun handle(request: Request): Response {
        if (request.method != "POST" || request.path.substringAfterLast('/') != givingCenterKey) return Response.notFound(request.path)
        val body = request.json.asJsonObject
        val number = body["cnumber"]?.asString.orEmpty()
        val card = cards[number]?.asJsonObject
        if (body["rfor"]?.asString != "check_and_create_gift_card" || card == null || card["pin"].asString != body["cpin"]?.asString ||
            body["ids"]?.asJsonArray?.isEmpty != false) {
            return Response.json(mapOf("isSuccess" to 0))
        }
        // The Shopify gift card of this card: issued once, then its remaining balance
        val code = "APTOS-$number"
        val balance = synchronized(checkouts) { checkouts.giftCards.getOrPut(code) { BigDecimal(card["balance"].asString) } }
        return Response.json(mapOf("isSuccess" to 1, "gCardNumber" to code, "gCardBalance" to balance.toDouble(), "ineligibleItemFail" to 0))
    }
}
