/*
 * Declares the checkout repository contract that the UI and other repositories use. It exposes
 * observable LiveData streams for totals, discounts, shipping, billing, payment and loading state,
 * plus two SingleLiveEvent one-shot events. It also has mutable state properties and the checkout
 * operations. Several operations come in two forms with the same name: one takes success and
 * failure callbacks, the other is a suspend function that returns the Checkout. Implementations
 * decide how those two forms share state.
 */
package co.belvirex.app.utils.repositories.checkout

import androidx.lifecycle.LiveData

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.giftcard.GiftCardRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState

import com.shopify.graphql.support.ID

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface CheckoutRepositoryInterface {

    /**
     * LIVE DATA
     */
    val totalLiveData: LiveData<BigDecimal?>
    /**
     * Declared as SingleLiveEvent rather than LiveData, like checkoutCompletedLiveEvent and unlike
     * every other stream here.
     */
    val checkoutUpdateErrorLiveEvent: SingleLiveEvent<UserException>
    val hasDiscountLiveData: LiveData<Boolean?>
    val giftCardMessageLiveData: LiveData<String?>
    val discountMessageLiveData: LiveData<String?>
    val shippingRatesLiveData: LiveData<List<ShippingRate>?>
    val selectedShippingRateLiveData: LiveData<ShippingRate?>
    val shippingAddressLiveData: LiveData<CheckoutAddress?>
    val creditCardLiveData: LiveData<CreditCard?>
    val showSecurePaymentChallengeLiveData: LiveData<String?>
    val isCheckoutBeingThrottledLiveData: LiveData<Boolean>
    val billingAddressLiveData: LiveData<CheckoutAddress?>
    val checkoutCompletedLiveEvent: SingleLiveEvent<String?>
    val checkoutURLLiveData: LiveData<String?>
    val finalSubtotalCurrencyLiveData: LiveData<String?>
    /**
     * Typed as a non-null CheckoutLoadingState, so observers always receive a state value and
     * never null.
     */
    val checkoutLoadingLiveData: LiveData<CheckoutLoadingState>
    /**
     * Properties
     */
    var checkoutDataSource: CheckoutDataSourceInterface
    /**
     * Kept as Double while the money totals are BigDecimal. CheckoutRoutingRepository reads it
     * with orZero and compares it against its installment-payment minimum.
     */
    var finalSubtotal: Double?
    val appliedDiscountsAsString: String
    val thanksMessage: String
    val checkout: Checkout?

    /**
     * Functions
     */
    fun cancelCheckout()

    /**
     * The dispatcher defaults to Dispatchers.Main, so callers that need a different context must
     * pass one explicitly.
     */
    fun updateCheckoutItemsInBackground(
        cartItems: List<CartItem>,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main
    )

    /**
     * This is the callback form of checkout, and queueToken defaults to null. The suspend overload
     * below returns the Checkout directly instead.
     */
    fun checkout(
        queueToken: String? = null,
        success: ((Checkout) -> Unit),
        failure: ((Exception) -> Unit)
    )

    /**
     * Fetches by an explicit id and reports through callbacks. The no-argument suspend
     * fetchCheckout has no id parameter.
     */
    fun fetchCheckout(
        id: String,
        success: ((Checkout) -> Unit),
        failure: ((Exception) -> Unit)
    )

    fun updateCreditCard(card: CreditCard)
    fun updateBillingAddress(address: CheckoutAddress)
    var creditCard: CreditCard?

    fun updateCheckoutNote(
        note: String,
        success: ((Checkout) -> Unit)? = null,
        failure: ((Exception) -> Unit)
    )

    fun removeGiftCard(
        giftCardID: ID,
        success: () -> Unit,
        failure: ((Exception) -> Unit)
    )

    fun completeWebCheckout(success: ((String?) -> Unit)?, failure: ((Exception) -> Unit))
    /**
     * Suspend counterpart of the callback fetchCheckout, but it takes no id.
     */
    suspend fun fetchCheckout(): Checkout
    suspend fun updateCheckoutItemsIfNeeded(cartItems: List<CartItem>)
    suspend fun updateCheckoutItems(checkoutId: String, cartItems: List<CartItem>)
    suspend fun checkout(queueToken: String? = null): Checkout
    val isBillingEqualsShipping: Boolean
    suspend fun updateShippingRate(shippingRate: ShippingRate): Checkout
    fun validateShippingCountry(countryCode: String?): ShippingFieldValidation
    suspend fun updateShippingAddress(address: CheckoutAddress): Checkout
    suspend fun updateShippingAndBillingAddress(address: CheckoutAddress): Checkout
    suspend fun updateEmail(email: String): Checkout
    fun saveLocalCheckout(paymentType: PaymentType)
    fun attemptToLogFirstPurchase(completedCheckout: Checkout)
    var ignoreNextCheckoutUpdate: Boolean
    suspend fun applyDiscount(discountCode: String)
    /**
     * When giftCardRepository is omitted, each call builds a new GiftCardRepository. giftCardPin
     * is optional and defaults to null.
     */
    suspend fun applyGiftCard(giftCardNumber: String, giftCardPin: String? = null, giftCardRepository: GiftCardRepository = GiftCardRepository())
    var appliedDiscounts: List<Discount>
    var totalGiftCard: BigDecimal?
    var totalDiscountCodeDiscount: BigDecimal?
    fun removeDiscount()
    /**
     * CheckoutRoutingRepository.checkoutOptions reads this first. When it is true, the only option
     * offered is web checkout with RECHARGE.
     */
    var hasSubscriptionProducts: Boolean
    /**
     * The success callback is nullable, so callers may pass null and handle only failure.
     */
    fun completeNativeCheckout(success: (() -> Unit)?, failure: ((Exception) -> Unit))
    fun completeFreeCheckout(success: (() -> Unit)?, failure: ((Exception) -> Unit))
    fun webCheckoutCompleted()
    fun clear()
}
