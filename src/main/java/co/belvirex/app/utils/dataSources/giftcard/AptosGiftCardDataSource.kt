/*
 * Redeems a gift card through an Aptos middleware endpoint taken from the app's integration
 * settings, sending the card number, PIN and the cart's contents. The endpoint is split once at
 * construction into a base URL, used to build a Retrofit client lazily on first use, and a last
 * path segment sent as the giving-center key. processGiftCard returns null when the integration is
 * off, or else returns the confirmed card number or throws a UserException with a string resource.
 */
package co.belvirex.app.utils.dataSources.giftcard

import co.belvirex.app.R
import co.belvirex.app.models.giftcard.requests.AptosGiftCardRequest
import co.belvirex.app.models.giftcard.requests.AptosGiftCardRequestId
import co.belvirex.app.models.giftcard.requests.AptosGiftCardRequestSku
import co.belvirex.app.models.giftcard.responses.AptosGiftCardResponse
import co.belvirex.app.models.settings.integrations.giftcard.AptosGiftCardIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.AndroidUriProvider
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.RealAndroidUri
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.services.AptosGiftCardService
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import com.google.gson.Gson

class AptosGiftCardDataSource(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val logger: LogInterface = Logger,
    androidUriProvider: AndroidUriProvider = RealAndroidUri()
) : GiftCardIntegrationDataSource {
    companion object {
        private fun getAptosGiftCardIntegration() =
            BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull {
                // Only an enabled Aptos entry matches, so a disabled one leaves the safe cast with
                // null.
                it is AptosGiftCardIntegration && it.enabled
            } as? AptosGiftCardIntegration

        fun isEnabled() = getAptosGiftCardIntegration()?.enabled.orFalse()
    }

    // Another JVM name than getAptosClient(), which reads it
    @get:JvmName("lazyAptosClient")
    private val aptosClient: AptosGiftCardService? by lazy {
        // The lazy block first runs from processGiftCard, after construction, so the
        // later-declared endpointBaseUrlAndPath is already set; with no endpoint the client stays
        // null.
        this.endpointBaseUrlAndPath?.baseUrl?.let {
            retrofitHelper.createClient(
                baseUrl = it,
                null,
                headerKey = "X-Authorization",
            ).create(AptosGiftCardService::class.java)
        }
    }

    /**
     * Read once at construction, so later settings changes don't move the endpoint for this
     * instance.
     */
    private val endpointBaseUrlAndPath = getAptosGiftCardIntegration()?.endpoint?.let {
        androidUriProvider.getBaseUrlAndPath(it)
    }

    override val isPinRequired = true

    override suspend fun processGiftCard(giftCardNumber: String?, giftCardPin: String?): String? {
        // Rechecks the live settings on each call, so a disabled integration yields null rather
        // than an error.
        if (!AptosGiftCardDataSource.isEnabled()) {
            return null
        }

        if (giftCardPin.isNullOrEmpty()) {
            throw UserException(messageRes = R.string.gift_card_no_pin)
        }

        // Becomes an empty string when no endpoint is configured.
        val givingCenterKey = this.endpointBaseUrlAndPath?.lastPathSegment.orEmpty()
        val aptosOrder = this.aptosRequest(giftCardNumber, giftCardPin)

        // Client exceptions are logged and replaced by a generic user error; a null client gives a
        // null response, which the check below also rejects.
        val response: AptosGiftCardResponse? = try {
            this.getAptosClient()?.processGiftCard(givingCenterKey, aptosOrder)
        } catch (e: Exception) {
            logger.logError(this.TAG, "Error calling Aptos middleware", e)
            throw UserException(messageRes = R.string.gift_card_error_generic)
        }

        if (response != null && response.successful) {
            return response.giftCardNumber
        } else {
            throw UserException(messageRes = R.string.gift_card_error_generic)
        }
    }

    // region Request
    private fun aptosRequest(
        giftCardNumber: String?,
        giftCardPin: String?
    ): AptosGiftCardRequest {
        // Merges cart lines by raw product id and sums their counts, e.g. two lines of one product
        // with counts 2 and 3 give one entry with 5.
        val ids = cartRepository.products
            .groupBy { rawIdHelper.rawId(it.product) }
            .map {
                AptosGiftCardRequestId(
                    it.key,
                    it.value.fold(0) { acc, cartItem -> acc + cartItem.count }
                )
            }
        // SKUs are not merged: one entry per cart line.
        val skus = cartRepository.products.map { AptosGiftCardRequestSku(it.variant.sku, it.count) }
        return AptosGiftCardRequest(giftCardNumber.orEmpty(), giftCardPin.orEmpty(), ids, skus)
    }
    // endregion Request

    private fun getAptosClient(): AptosGiftCardService? {
        return aptosClient
    }
}
