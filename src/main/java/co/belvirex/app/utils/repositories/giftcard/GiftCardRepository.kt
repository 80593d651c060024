package co.belvirex.app.utils.repositories.giftcard

import co.belvirex.app.utils.dataSources.giftcard.AptosGiftCardDataSource
import co.belvirex.app.utils.dataSources.giftcard.GiftCardIntegrationDataSource

/**
 * Gift cards through the enabled gift card integration, if any
 */
class GiftCardRepository(
    private val giftCardIntegrationDataSource: GiftCardIntegrationDataSource? =
        if (AptosGiftCardDataSource.isEnabled()) AptosGiftCardDataSource() else null
) {

    /**
     * @return The gift card number the integration confirmed, or null when no integration processes gift cards
     */
    suspend fun processGiftCard(giftCardNumber: String?, giftCardPin: String?): String? =
        giftCardIntegrationDataSource?.processGiftCard(giftCardNumber, giftCardPin)
}
