/*
 * Holds card details and derives the last four digits and an MM/YY expiry text.
 */
package co.belvirex.app.utils.pokos

data class CreditCard(
    val expiryMonth: Int,
    val expiryYear: Int,
    val cvv: String,
    val cardNumber: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val cardImage: Int? = null
) {
    /**
     * A number of four or fewer characters is returned whole.
     */
    fun getLastFourDigits(): String =
        if (cardNumber.length > 4) cardNumber.substring(cardNumber.length - 4) else cardNumber

    /**
     * Month 5 is padded to 05, and only the last two digits of the year are kept.
     */
    val expiryDate: String?
        get() = try {
            "${String.format("%02d", expiryMonth)}/${expiryYear.toString().takeLast(2)}"
        } catch (e: Exception) {
            null
        }
}
