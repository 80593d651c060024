package co.belvirex.app.utils.dataSources.giftcard

interface GiftCardIntegrationDataSource {
    /**
     * Aptos sets this true and rejects a null or empty PIN.
     */
    val isPinRequired: Boolean

    /**
     * Processes a gift card using the integration's API.
     * @param giftCardNumber The gift card number.
     * @param giftCardPin The gift card pin.
     * @return A String containing a confirmed gift card number.
     */
    suspend fun processGiftCard(giftCardNumber: String?, giftCardPin: String?): String?
}
