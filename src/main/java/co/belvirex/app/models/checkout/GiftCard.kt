/*
 * Holds a gift card's id, the amounts used and its last characters.
 */
package co.belvirex.app.models.checkout

class GiftCard(
    var id: String,
    var amountUsedV2: Money? = null,
    var presentmentAmountUsed: Money? = null,
    var lastCharacters: String? = null
)
