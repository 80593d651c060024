/*
 * Extends the base checkout contract with the calls that carry a checkout through editing to
 * payment and completion. Callback-style methods return a CancellableRequest so callers can abort
 * them, while the suspend methods return the updated Checkout directly. Many members have default
 * bodies that return null or do nothing, so an implementation overrides only the flows it
 * supports, and callers must handle a null return.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSourceInterface
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.sealeds.exceptions.AsyncException

import com.shopify.graphql.support.ID

interface CheckoutDataSourceInterface : BaseCheckoutDataSourceInterface {

    val thanksMessage: String

    fun fetchCheckout(
        id: String,
        success: ((checkout: Checkout) -> Unit),
        failure: ((userError: Exception) -> Unit)
    ): CancellableRequest

    fun updateCheckoutLineItems(
        id: String,
        items: List<CartItem>,
        success: ((checkout: Checkout) -> Unit),
        failure: ((userError: Exception) -> Unit),
        doOnRetry: (() -> Unit)? = null
    ): CancellableRequest

    fun updateCheckoutNote(
        id: String,
        merchantNote: String,
        success: ((checkout: Checkout) -> Unit),
        failure: ((userError: Exception) -> Unit)
    ): CancellableRequest

    suspend fun updateCheckout(id: String, address: CheckoutAddress): Checkout

    suspend fun updateCheckout(id: String, email: String): Checkout

    suspend fun applyDiscount(discountCode: String, id: String): Checkout

    /**
     * The default returns null without making any request. Both arguments are nullable, so an
     * implementation must check them itself.
     */
    suspend fun applyGiftCard(giftCard: String?, id: String?): Checkout? = null

    suspend fun removeDiscountCode(checkoutId: String?): Checkout? = null

    fun removeGiftCard(
        giftCardID: ID,
        checkoutId: String,
        success: ((checkout: Checkout) -> Unit),
        failure: ((userError: Exception) -> Unit)
    ): CancellableRequest? = null

    /**
     * Payment can need an extra secure step: showSecurePaymentChallenge receives a URL to show,
     * apart from the success and failure callbacks. The default returns null, and then no request
     * runs.
     */
    fun completeCheckoutWithCreditCard(
        checkout: Checkout,
        creditCard: CreditCard,
        cartProducts: List<CartItem>,
        billingAddress: CheckoutAddress,
        currencyCode: String,
        success: ((checkout: Checkout) -> Unit),
        showSecurePaymentChallenge: ((url: String) -> Unit),
        failure: ((userError: Exception) -> Unit)
    ): CancellableRequest? = null

    /**
     * Hands over the URL the checkout is completed at on the web
     */
    fun completeWebCheckout(
        checkout: Checkout,
        success: ((checkoutUrl: String?) -> Unit)?,
        failure: ((userError: Exception) -> Unit)
    ) {
        // success is optional. When it is null, a present URL is dropped silently, while a missing
        // URL still reaches failure with NullDataException.
        val webUrl = checkout.webUrl
        if (webUrl != null) {
            success?.invoke(webUrl)
        } else {
            failure(AsyncException.NullDataException("The checkout has no web URL"))
        }
    }

    fun completeFreeCheckout(
                             checkout: Checkout,
                             cartProducts: List<CartItem>,
                             success: ((checkout: Checkout) -> Unit),
                             failure: ((userError: Exception) -> Unit)
    ): CancellableRequest? = null

    /**
     * The default returns null and never calls success, so callers should not wait on it unless an
     * implementation overrides this method.
     */
    fun pollForCheckout(
        checkout: Checkout,
        success: ((checkout: Checkout) -> Unit)
    ): CancellableRequest? = null

    /**
     * The default returns null, so no polling runs and none of the three callbacks fire.
     */
    fun pollForPayment(
        paymentId: String,
        success: ((payment: Payment) -> Unit),
        showSecurePaymentChallenge: ((url: String) -> Unit),
        failure: ((userError: Exception) -> Unit)
    ): CancellableRequest? = null
}
