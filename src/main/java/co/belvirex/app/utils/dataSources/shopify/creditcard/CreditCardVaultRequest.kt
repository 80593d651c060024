/*
 * Gson bodies for the card vault. The app's CreditCard is copied into VaultCreditCard under the
 * vault's field names and wrapped in a credit_card object, and the answer holds only the vault id.
 */
package co.belvirex.app.utils.dataSources.shopify.creditcard

import co.belvirex.app.utils.pokos.CreditCard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditCardVaultRequest(
    @Expose @SerializedName("credit_card") val creditCard: VaultCreditCard
)

data class VaultCreditCard(
    @Expose @SerializedName("number") val number: String,
    @Expose @SerializedName("first_name") val firstName: String?,
    @Expose @SerializedName("last_name") val lastName: String?,
    @Expose @SerializedName("month") val month: Int,
    @Expose @SerializedName("year") val year: Int,
    @Expose @SerializedName("verification_value") val verificationValue: String
) {
    /**
     * expiryMonth and expiryYear become month and year, and cvv becomes verification_value.
     */
    constructor(creditCard: CreditCard) : this(
        number = creditCard.cardNumber,
        firstName = creditCard.firstName,
        lastName = creditCard.lastName,
        month = creditCard.expiryMonth,
        year = creditCard.expiryYear,
        verificationValue = creditCard.cvv
    )
}

data class CreditCardVaultResponse(
    @Expose @SerializedName("id") val id: String?
)
