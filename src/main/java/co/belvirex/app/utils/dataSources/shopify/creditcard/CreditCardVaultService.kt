package co.belvirex.app.utils.dataSources.shopify.creditcard

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Shopify's card vault: stores a card and answers with the vault id a checkout is paid with
 */
interface CreditCardVaultService {
    @POST
    fun vaultCreditCard(@Url cardVaultUrl: String, @Body request: CreditCardVaultRequest): Call<CreditCardVaultResponse>
}
