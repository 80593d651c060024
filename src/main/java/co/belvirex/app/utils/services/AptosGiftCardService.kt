package co.belvirex.app.utils.services

import co.belvirex.app.models.giftcard.requests.AptosGiftCardRequest
import co.belvirex.app.models.giftcard.responses.AptosGiftCardResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The Aptos gift card middleware: checks a gift card against the cart and gives the gift card to apply
 */
interface AptosGiftCardService {

    @POST("{givingCenterKey}")
    suspend fun processGiftCard(
        @Path("givingCenterKey") givingCenterKey: String,
        @Body request: AptosGiftCardRequest
    ): AptosGiftCardResponse?
}
