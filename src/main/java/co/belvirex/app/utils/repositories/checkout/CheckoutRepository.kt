/*
 * Holds the one active checkout for the app and republishes its state through LiveData fields that
 * screens observe. Assigning the `checkout` property is the single sync point: its setter updates
 * the cart, discount, gift card, shipping rate and total fields in a fixed order and then posts a
 * Complete loading state. Most operations first get a checkout through the callback
 * `checkout(...)`, which returns the stored one or creates one from the cart. They then call the
 * current `checkoutDataSource` and assign the returned checkout back. A cart observer registered
 * in `init` keeps line items in step with the cart and swaps between the regular and the Recharge
 * data source when subscription items appear or disappear.
 */
package co.belvirex.app.utils.repositories.checkout

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.checkout.recharge.RechargeCheckoutDataSource
import co.belvirex.app.utils.dataSources.store.DefaultStoreDataSource
import co.belvirex.app.utils.dataSources.store.FashionNovaStoreDataSource
import co.belvirex.app.utils.dataSources.store.StoreDataSource
import co.belvirex.app.utils.dataSources.store.UberChicDataSource
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.isLessThanOrEqualTo
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.app.utils.repositories.giftcard.GiftCardRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutUpdateException
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.numbers.orZero
import com.shopify.graphql.support.ID
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Manages the lifecycle of our Checkout callbacks
 *
 * Checkout Lifecycle:
 * initialize checkout
 * shippingRates
 * shippingLine
 * customer attached
 * (payment processed + complete checkout)
 * clear
 */
object CheckoutRepository : CheckoutRepositoryInterface {
    /**
     * The checkout-creation request in flight. Each call to `checkout(...)` cancels it, and so do
     * `clear` and `cancelCheckout`. It is set to null when a stored checkout is returned.
     */
    private var checkoutSubscription: CancellableRequest? = null
    /**
     * Only one poll runs at a time, because `pollForCheckout` cancels the previous one before
     * starting another.
     */
    private var pollSubscription: CancellableRequest? = null
    /**
     * The coroutine that sends cart items in the background. `updateCheckoutItemsInBackground`
     * cancels it before launching a new one, so at most one of these jobs is active at a time.
     */
    private var job: Job? = null

    /**
     * Receives Loading at the start of most operations and Failed on their error paths. The
     * `checkout` setter posts Complete, including Complete(null) when `clear` runs.
     */
    override val checkoutLoadingLiveData: MutableLiveData<CheckoutLoadingState> = MutableLiveData()
    override val totalLiveData: MutableLiveData<BigDecimal?> = MutableLiveData()
    override val finalSubtotalCurrencyLiveData: MutableLiveData<String?> = MutableLiveData()
    override val hasDiscountLiveData: MutableLiveData<Boolean?> = MutableLiveData()
    override val checkoutURLLiveData: MutableLiveData<String?> = MutableLiveData()
    override val shippingAddressLiveData: MutableLiveData<CheckoutAddress?> = MutableLiveData()
    override val shippingRatesLiveData: MutableLiveData<List<ShippingRate>?> = MutableLiveData()
    override val billingAddressLiveData: MutableLiveData<CheckoutAddress?> = MutableLiveData()
    override val selectedShippingRateLiveData: MutableLiveData<ShippingRate?> = MutableLiveData()
    override val creditCardLiveData: MutableLiveData<CreditCard?> = MutableLiveData()
    override val discountMessageLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Carries the completed checkout's id. It is posted by `webCheckoutCompleted`,
     * `onNativeCheckoutCompletedWithSuccess` and `completeFreeCheckout`.
     */
    override val checkoutCompletedLiveEvent: SingleLiveEvent<String?> = SingleLiveEvent()
    override val giftCardMessageLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Receives whatever the data source passes to its secure-payment challenge callback during
     * `completeNativeCheckout`.
     */
    override val showSecurePaymentChallengeLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Receives the `UserException` thrown by `updateCheckoutItems` when it runs from
     * `updateCheckoutItemsInBackground`.
     */
    override var checkoutUpdateErrorLiveEvent: SingleLiveEvent<UserException> = SingleLiveEvent()

    /**
     * Every request goes through the current value of this field. `switchDataSource` toggles it
     * between `CheckoutDataSource` and `RechargeCheckoutDataSource`.
     */
    override var checkoutDataSource: CheckoutDataSourceInterface = CheckoutDataSource

    /**
     * Property used to check if the checkout is currently being throttled by the server.
     */
    override val isCheckoutBeingThrottledLiveData: MutableLiveData<Boolean> = checkoutDataSource.isCheckoutBeingThrottledLiveData()
    /**
     * Holds the latest cart list passed to `updateCheckoutItemsInBackground`. It is read only once
     * a checkout is available. It is reset to an empty list after the job that sent it finishes,
     * unless a newer list has replaced it in the meantime.
     */
    private var pendingCheckoutItemsUpdate: List<CartItem> = listOf()

    /*
    Setting the checkout also updates all of the live data that depends on it.
     */
    override var checkout: Checkout? = null
        set(value) {
            // The helpers below receive `value` as a parameter. The order of the calls still
            // matters, because later steps read fields that earlier steps set.
            field = value
            // For one store this copies server quantities into the cart and arms
            // `ignoreNextCheckoutUpdate`, so the observer does not send those quantities straight
            // back.
            syncCartIfChangedOnServerSide(value)
            checkoutURLLiveData.postValue(value?.webUrl)
            shippingAddressLiveData.postValue(value?.shippingAddress)
            // Must run before the shipping-rate filter, which reads `appliedDiscounts`, and before
            // `updateTotals`, which reads `totalDiscountCodeDiscount`.
            updateDiscounts(value)

            value?.let {
                // Rates are only posted for a non-null checkout. `clear` is what posts null for
                // them.
                shippingRatesLiveData.postValue(it.shippingRates.getFilteredShippingRates())
            }
            selectedShippingRateLiveData.postValue(value?.shippingLine)

            // Sets `totalGiftCard` before `updateTotals` subtracts it from the cart subtotal.
            updateGiftCards(value)
            updateTotals(value)

            // Posted last, so observers that react to Complete already see the updated fields.
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Complete(value))
        }
    override var creditCard: CreditCard? = null
        set(value) {
            // The setter mirrors the card into `creditCardLiveData`, which `clear` resets without
            // touching this field.
            field = value
            creditCardLiveData.postValue(value)
        }
    override var appliedDiscounts: List<Discount> = listOf()
    override var totalDiscountCodeDiscount: BigDecimal? = null
    override var totalGiftCard: BigDecimal? = null
    override var finalSubtotal: Double? = null
    override var hasSubscriptionProducts: Boolean = false
    /**
     * A one-shot flag: the cart observer skips exactly one emission and then resets it.
     */
    override var ignoreNextCheckoutUpdate: Boolean = false

    /**
     * Registered with `observeForever` when the object is first used. It is never removed, so
     * every cart emission for the rest of the process reaches this block.
     */
    init {
        // Keep the checkout in sync with the cart
        CartRepository.productsLiveData.observeForever { cartItems ->
            if (ignoreNextCheckoutUpdate) {
                // The skipped emission bypasses both the data-source switch and the line-item
                // update.
                ignoreNextCheckoutUpdate = false
            } else {
                // The switch runs before the update check. Because `switchDataSource` clears the
                // checkout, the update that follows only runs when the promo engine allows
                // creating a checkout on cart changes.
                if (shouldSwitchDataSource(cartItems)) {
                    switchDataSource()
                }
                if (shouldUpdateCheckoutItems(cartItems)) {
                    // Runs on the IO dispatcher. It creates a checkout first if none exists yet.
                    updateCheckoutItemsInBackground(cartItems, Dispatchers.IO)
                }
            }
        }
    }

    /**
     * Internal Properties/Helpers
     */
    private val storeDataSource: StoreDataSource
        get() {
            // A new store data source instance is built on every access. Uber Chic is checked
            // before the Fashion Nova stores.
            return when {
                ShopifyStoreRepository.isUberChic() -> UberChicDataSource()
                ShopifyStoreRepository.isAnyFashionNova() -> FashionNovaStoreDataSource()
                else -> DefaultStoreDataSource()
            }
        }

    /**
     * Gives the code of the last applied discount, or an empty string when there are no discounts
     * or that code is null.
     */
    override val appliedDiscountsAsString: String
        get() {
            val lastDiscount = appliedDiscounts.lastOrNull()
            return lastDiscount?.code ?: ""
        }

    /**
     * Compares `addressWithName` values, so two unset addresses (null == null) also count as
     * equal.
     */
    override val isBillingEqualsShipping: Boolean
        get() = billingAddressLiveData.value?.addressWithName ==
                shippingAddressLiveData.value?.addressWithName

    /**
     * Read from whichever data source is current, so the text follows `switchDataSource`.
     */
    override val thanksMessage: String
        get() = checkoutDataSource.thanksMessage

    /**
     * Methods
     */
    /**
     * Method to request a checkout
     *
     * Returns the current checkout if there is one, otherwise creates a new one from the cart.
     *
     * @param success Callback if the request is a success
     * @param failure Callback if the request fails
     */
    override fun checkout(queueToken: String?, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit) {
        // Any creation still in flight is cancelled before either branch runs, even when a stored
        // checkout is returned right away.
        checkoutSubscription?.cancel()

        // When a checkout is already stored, `success` is called synchronously and no request or
        // Loading state is sent.
        checkout?.let { checkout ->
            success(checkout)
            checkoutSubscription = null
            return
        }

        // Loading is only posted when a new checkout must be created.
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        // Always send all items
        val items = CartRepository.products

        // On success the new checkout is assigned before the caller's callback, so LiveData and
        // the stored checkout are current when the caller runs. For a queue throttle,
        // `queuePollCreateCheckout` waits and then calls back into this method with a new token.
        // For a started throttle, this handler calls neither caller callback.
        checkoutSubscription = checkoutDataSource.createCheckout(
            cartItems = items,
            currency = MultiCurrencyRepository.currentSelectedCurrency,
            userEmail = UserRepository.getUserEmail(),
            queueToken = queueToken,
            success = { createdCheckout ->
                checkout = createdCheckout
                success(createdCheckout)
            },
            failure = { exception ->
                when (exception) {
                    // A throttled request waits in the queue before the checkout is requested again
                    is CheckoutCreationException.CheckoutThrottleQueue -> queuePollCreateCheckout(exception.queueToken, success, failure)
                    // The creation is retried while the throttle lasts
                    is CheckoutCreationException.CheckoutThrottleStarted -> Unit
                    else -> failure(exception)
                }
            }
        )
    }

    /**
     * Suspendable method to request a checkout
     *
     * If this repository already has a checkout, it'll return the checkout and not fire off a request.
     *
     * @return The checkout object
     */
    override suspend fun checkout(queueToken: String?): Checkout =
        SuspendAsyncHelper.runAsSuspendAsync { success, failure ->
            checkout(queueToken, success, failure)
        }

    /**
     * The flow is: skip a code already on the checkout (compared after trimming, ignoring case);
     * let the promo engine rewrite cart items; get or create the checkout; then apply the code
     * through the free gift repository or the data source.
     */
    override suspend fun applyDiscount(discountCode: String) {
        // Return early if it's the same code.
        if (checkout?.firstDiscountCodeIfApplicable?.trim().equals(discountCode.trim(), true)) {
            return
        }

        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        if (PromoEngineRepository.isEnabled()) {

            // Always send all items
            val items = CartRepository.products

            PromoEngineRepository.applyDiscount(discountCode, items)?.let { updatedProducts ->
                CartRepository.setProducts(updatedProducts)
            }
        }

        // The suspend `checkout()` may create a checkout here. That assignment posts Complete
        // through the setter.
        val checkout = checkout()
        val code = discountCode

        // Loading is posted again because a checkout created just above would have already posted
        // Complete.
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        // Free-gift codes are handled entirely by `FreeGiftRepository` and never reach
        // `checkoutDataSource.applyDiscount`.
        if (FreeGiftRepository.shouldAddFreeGift(code)) {
            val updatedCheckout = FreeGiftRepository.addFreeGiftDiscountCode(code, checkout)
            onDiscountCodeApplied(code, updatedCheckout)
        } else {
            try {
                val updatedCheckout = checkoutDataSource.applyDiscount(code, checkout.id)
                onDiscountCodeApplied(code, updatedCheckout)
            } catch (e: Exception) {
                // After a failed apply, the code is removed from the server checkout and the
                // result is stored before the original error is rethrown. If that removal throws,
                // its exception is raised instead of the original one.
                this.checkout = checkoutDataSource.removeDiscountCode(checkout.id)
                throw e
            }
        }
    }

    /**
     * This is callback-based, but `removeDiscountCode` is suspending, so each call launches in a
     * fresh IO scope that is not tied to any lifecycle. A failure to get the checkout is only
     * logged.
     */
    override fun removeDiscount() {
        checkout(
            success = { currentCheckout ->
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        checkout = checkoutDataSource.removeDiscountCode(currentCheckout.id)
                    } catch (e: Exception) {
                        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
                    }
                }
            },
            failure = { exception ->
                Logger.logError("removeDiscount", exception.message, exception)
            }
        )
    }

    /**
     * `processGiftCard` may map the number to another code. When it returns null, the raw number
     * is applied. Getting the checkout sits inside the `try`, so a creation failure also posts
     * Failed.
     */
    override suspend fun applyGiftCard(giftCardNumber: String, giftCardPin: String?, giftCardRepository: GiftCardRepository) {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        try {
            val giftCardCode = giftCardRepository.processGiftCard(giftCardNumber, giftCardPin) ?: giftCardNumber
            val updatedCheckout = checkoutDataSource.applyGiftCard(giftCardCode, checkout().id)
            checkout = updatedCheckout
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }


    /**
     * Failures are passed straight to the caller. This method does not post Failed itself.
     */
    override fun removeGiftCard(giftCardID: ID, success: () -> Unit, failure: (exception: Exception) -> Unit) {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        checkout(
            success = { currentCheckout ->
                checkoutDataSource.removeGiftCard(giftCardID, currentCheckout.id, { updatedCheckout ->
                    checkout = updatedCheckout
                    success()
                }, failure)
            },
            failure = failure
        )
    }

    /**
     * Will update the checkout with a shipping address and return the complete checkout object
     *
     * @param address The address to attach to the user object
     * @return The checkout object
     */
    override suspend fun updateShippingAddress(address: CheckoutAddress): Checkout {
        // The analytics event uses the address from the returned checkout, after the assignment
        // above has updated every field.
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        try {
            val checkout = checkoutDataSource.updateCheckout(checkout().id, address)
            this.checkout = checkout
            AnalyticsHelper.newInstance().logAddedShippingInfo(checkout.shippingAddress?.address)
            return checkout
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * Billing is only set after the shipping update succeeds. It uses the server's shipping
     * address when there is one, otherwise the address that was passed in.
     */
    override suspend fun updateShippingAndBillingAddress(address: CheckoutAddress) = updateShippingAddress(address).also {
        updateBillingAddress(it.shippingAddress ?: address)
    }

    /**
     * The `return` inside `also` exits the function with the updated checkout after it is stored.
     */
    override suspend fun updateEmail(email: String): Checkout {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        try {
            checkoutDataSource.updateCheckout(checkout().id, email).also {
                this.checkout = it
                return it
            }
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * Updates the note on the current checkout
     *
     * @param note The note to attach to the checkout
     * @param success Callback if the request is a success
     * @param failure Callback if the request fails
     */
    override fun updateCheckoutNote(note: String, success: ((checkout: Checkout) -> Unit)?, failure: (exception: Exception) -> Unit) {
        // The checkout returned by the note update is handed to `success`, if given. It is not
        // assigned to `checkout`.
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        checkout(
            success = { checkout ->
                checkoutDataSource.updateCheckoutNote(checkout.id, note, { success?.invoke(it) }, failure)
            },
            failure = failure
        )
    }

    /**
     * `checkout()` runs outside the `try`, so a creation failure propagates without Failed being
     * posted here. The callback overload fetches the checkout, and this method stores the result.
     */
    override suspend fun fetchCheckout(): Checkout {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        val checkout = checkout()
        try {
            val fetchedCheckout = SuspendAsyncHelper.runAsSuspendAsync<Checkout> { success, failure ->
                fetchCheckout(checkout.id, success, failure)
            }
            this.checkout = fetchedCheckout
            return fetchedCheckout
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * Will update the checkout with a shipping rate and return the complete checkout object
     *
     * @param shippingRate The shipping rate object to attach to the user object
     * @return The checkout object
     */
    override suspend fun updateShippingRate(shippingRate: ShippingRate): Checkout {
        // Unlike the address and email updates, the whole checkout object is passed rather than
        // only its id.
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        try {
            val updatedCheckout = checkoutDataSource.updateCheckout(checkout(), shippingRate)
            this.checkout = updatedCheckout
            return updatedCheckout
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * Only starts the web flow. Recording the purchase and clearing state happen separately in
     * `webCheckoutCompleted`.
     */
    override fun completeWebCheckout(success: ((checkoutUrl: String?) -> Unit)?, failure: (Exception) -> Unit) {
        checkout(
            success = { currentCheckout ->
                checkoutDataSource.completeWebCheckout(currentCheckout, success, failure)
            },
            failure = failure
        )
    }

    /**
     * Method that initiates native checkout
     *
     * @param success Callback if the request is a success
     * @param failure Callback if the request fails
     */
    override fun completeNativeCheckout(success: (() -> Unit)?, failure: (Exception) -> Unit) {
        // Both the creation failure and the payment failure go through this wrapper, so an
        // `OutOfStockError` updates cart quantities before the caller hears about it.
        val failureCallback = { exception: Exception -> onNativeCheckoutCompletedWithFailure(exception, failure) }
        checkout(
            success = { currentCheckout ->
                val card = buildCreditCard()
                val billingAddress = billingAddressLiveData.value
                if (card == null || billingAddress == null) {
                    // `return@checkout` leaves only the success lambda, so the payment request is
                    // never sent without a card and a billing address.
                    failureCallback(AsyncException.NullDataException("A credit card and a billing address are needed"))
                    return@checkout
                }
                checkoutDataSource.completeCheckoutWithCreditCard(
                    currentCheckout,
                    card,
                    CartRepository.products,
                    billingAddress,
                    MultiCurrencyRepository.currentSelectedCurrency,
                    { onNativeCheckoutCompletedWithSuccess(currentCheckout, success) },
                    { showSecurePaymentChallengeLiveData.postValue(it) },
                    failureCallback
                )
            },
            failure = failureCallback
        )
    }

    /**
     * Unlike the native and web paths, this only posts the completion event and calls `success`.
     * It does not log analytics or clear the checkout or the cart.
     */
    override fun completeFreeCheckout(success: (() -> Unit)?, failure: (Exception) -> Unit) {
        checkout(
            success = { currentCheckout ->
                checkoutDataSource.completeFreeCheckout(
                    currentCheckout,
                    CartRepository.products,
                    {
                        checkoutCompletedLiveEvent.postValue(currentCheckout.id)
                        success?.invoke()
                    },
                    {
                        failure(it)
                    }
                )
            },
            failure = failure
        )
    }

    /**
     * A null fetched checkout calls neither callback. The result is not stored here; the suspend
     * `fetchCheckout` stores it.
     */
    override fun fetchCheckout(id: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit) {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        checkoutDataSource.fetchCheckout(id, { fetchedCheckout ->
            fetchedCheckout?.let(success)
        }, { exception ->
            failure(exception)
        })
    }

    /**
     * Method to update the checkout with the latest cart items, if needed.
     *
     * @param cartItems The cart items to set on the checkout
     */
    override suspend fun updateCheckoutItemsIfNeeded(cartItems: List<CartItem>) {
        // Does nothing when no checkout exists. Unlike `updateCheckoutItemsInBackground`, it never
        // creates one.
        if (shouldUpdateCheckoutItems(cartItems)) {
            checkout?.id?.let { checkoutId -> updateCheckoutItems(checkoutId, cartItems) }
        }
    }

    /**
     * Method to update the checkout with the latest cart items.
     *
     * @param checkoutId Id of the current checkout
     * @param cartItems List of items currently in the cart
     */
    override suspend fun updateCheckoutItems(checkoutId: String, cartItems: List<CartItem>) {
        // Outcomes: success stores the checkout. A `CheckoutUpdateException` whose line items
        // differ from the cart clears everything and may throw a message resource. Any other
        // `CheckoutUpdateException` posts Failed and throws its `userException`. Any other error
        // posts Failed and is not rethrown.
        try {
            val checkout = SuspendAsyncHelper.runCancellableRequestAsSuspendAsync<Checkout> { success, failure ->
                checkoutDataSource.updateCheckoutLineItems(checkoutId, cartItems, success, failure)
            }
            // The qualified `this@CheckoutRepository` is required because the local `checkout`
            // shadows the property.
            this@CheckoutRepository.checkout = checkout
        } catch (e: Exception) {
            Logger.logError("updateCheckoutItems", e.message, e)
            if (e is CheckoutUpdateException) {
                // The exception carries the server's checkout. A null one counts as no mismatch,
                // which leads to the `userException` branch.
                if (lineItemsFailedToUpdate(e.checkout, cartItems)) {
                    // Need to clear the cart and notify the user
                    val updateErrorRes = getUpdateErrorRes(checkout)
                    Logger.logWarning("updateCheckoutItems", "WARNING: About to clear checkout due to cart item mismatch")
                    clear()
                    // When the old checkout had neither a discount nor a gift card, the checkout
                    // is cleared and nothing is thrown.
                    updateErrorRes?.let { errorRes ->
                        throw UserException(messageRes = errorRes)
                    }
                } else {
                    checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
                    throw e.userException
                }
            } else {
                checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            }
        }
    }

    /**
     * Example: with a checkout stored, a call with list A launches a job for A. A call with B
     * before that job ends cancels it and launches a job for B, so only B is sent.
     */
    override fun updateCheckoutItemsInBackground(cartItems: List<CartItem>, coroutineDispatcher: CoroutineDispatcher) {
        pendingCheckoutItemsUpdate = cartItems
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        checkout(
            success = { currentCheckout ->
                // Only the latest pending update is sent
                job?.cancel()
                val cartItemsUpdate = pendingCheckoutItemsUpdate
                job = CoroutineScope(coroutineDispatcher).launch {
                    try {
                        updateCheckoutItems(currentCheckout.id, cartItemsUpdate)
                    } catch (e: UserException) {
                        // Only `UserException` is forwarded to observers. The other failure paths
                        // in `updateCheckoutItems` post Failed themselves.
                        checkoutUpdateErrorLiveEvent.postValue(e)
                    }
                    // A newer update, pending or running, keeps its items
                    if (pendingCheckoutItemsUpdate === cartItemsUpdate) pendingCheckoutItemsUpdate = listOf()
                }
            },
            failure = {
                checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            }
        )
    }

    /**
     * Method to clear out all checkout related data
     */
    override fun clear() {
        // The setter posts nulls for the address, rates, discount and gift-card fields and posts
        // Complete(null). The lines below reset the fields the setter does not cover and drop the
        // saved local checkout.
        checkout = null
        creditCardLiveData.postValue(null)
        billingAddressLiveData.postValue(null)
        checkoutSubscription?.cancel()
        shippingRatesLiveData.postValue(null)
        PreferencesHelper.getInstance().setLocalCheckout(null)
    }

    /**
     * Method to set credit card on the repository.
     */
    override fun updateCreditCard(card: CreditCard) {
        card?.let {
            AnalyticsHelper.newInstance().logAddedPaymentInfo()
        }
        // Assigning through the setter also posts the card to `creditCardLiveData`.
        creditCard = card
    }

    /**
     * Method to set the billing address on the repository. It is also set from [updateShippingAndBillingAddress].
     */
    override fun updateBillingAddress(address: CheckoutAddress) {
        // Only the LiveData holds the billing address. `buildCreditCard` and
        // `completeNativeCheckout` read it from there.
        billingAddressLiveData.postValue(address)
    }

    /**
     * With no stored checkout, nothing is logged or posted, but both the checkout and the cart are
     * still cleared.
     */
    override fun webCheckoutCompleted() {
        checkout?.let { checkout ->
            // Alert any observers to the fact that a checkout is complete
            checkoutCompletedLiveEvent.postValue(checkout.id)

            // Track Purchase
            val orderFromShopify = RawIdHelper.rawId(checkout)
            // Logging receives `CartRepository` itself, so it must run before
            // `CartRepository.clear()` below.
            AnalyticsHelper.newInstance().logPurchaseCompleted(checkout, CartRepository, orderFromShopify)

            attemptToLogFirstPurchase(checkout)
        }

        clear()
        CartRepository.clear()
    }

    /**
     * Nothing is saved when there is no checkout. `clear` sets the saved value back to null.
     */
    override fun saveLocalCheckout(paymentType: PaymentType) {
        checkout?.id?.let { checkoutId ->
            PreferencesHelper.getInstance().setLocalCheckout(LocalCheckout(checkoutId, paymentType))
        }
    }

    /**
     * Delegates to the store-specific data source picked by `storeDataSource` on this call.
     */
    override fun validateShippingCountry(countryCode: String?): ShippingFieldValidation {
        return storeDataSource.validateShippingCountry(countryCode)
    }

    /**
     * Stops the queue poll and any pending creation without posting a loading state.
     */
    override fun cancelCheckout() {
        checkoutDataSource.cancelQueuePollCreateCheckout()
        checkoutSubscription?.cancel()
    }

    /**
     * The preference flag is set only after logging, so the first-purchase event is logged once
     * per stored preferences.
     */
    override fun attemptToLogFirstPurchase(completedCheckout: Checkout) {
        if (PreferencesHelper.getInstance().hasMadeFirstPurchase) {
            return
        }
        AnalyticsHelper.newInstance().logFirstPurchase(completedCheckout)
        PreferencesHelper.getInstance().hasMadeFirstPurchase = true
    }

    /**
     * Examples: an empty cart gives false even when a checkout exists. One item with a stored
     * checkout gives true. One item without a checkout follows the promo engine setting.
     */
    internal fun shouldUpdateCheckoutItems(cartItems: List<CartItem>) = when {
        cartItems.isEmpty() -> false
        checkout != null -> true
        PromoEngineRepository.getCreateCheckoutOnCartModified() -> true
        else -> false
    }

    /**
     * Each checkout found by the poll is assigned through the setter, refreshing all LiveData.
     */
    internal fun pollForCheckout(checkout: Checkout) {
        pollSubscription?.cancel()

        pollSubscription = checkoutDataSource.pollForCheckout(checkout) { foundCheckout ->
            this.checkout = foundCheckout
        }
    }

    /**
     * Method to update the total live data from the latest checkout that was returned.
     */
    fun updateTotals(checkout: Checkout?) {
        // Example: a cart subtotal of 50 minus 10 in discounts and 45 in gift cards gives -5,
        // which is clamped to 0, so `finalSubtotal` becomes 0.0. The subtotal comes from the cart,
        // while the total comes from the checkout's payment due, or its total when that is
        // missing.
        val discount = totalDiscountCodeDiscount.orZero() + totalGiftCard.orZero()

        var subtotal = CartRepository.subtotal
        subtotal = subtotal.minus(discount)

        if (subtotal.isLessThanOrEqualTo(BigDecimal.ZERO)) {
            subtotal = BigDecimal.ZERO
        }
        finalSubtotal = subtotal.toDouble()
        finalSubtotalCurrencyLiveData.postValue(subtotal.asCurrency())

        val total = checkout?.paymentDueV2?.amountAsDecimal ?: checkout?.total?.amountAsDecimal

        totalLiveData.postValue(total)
        hasDiscountLiveData.postValue(discount > BigDecimal.ZERO)
    }

    /*************************************************************************************
     * Internal methods
     *************************************************************************************/

    /*
    Picks the message shown to the user when the checkout had to be cleared
     */
    private fun getUpdateErrorRes(checkout: Checkout?): Int? {
        // Was a discount or gift card applied?
        val hasDiscount = checkout?.firstDiscountCodeIfApplicable != null
        // When both are present, the discount message is chosen over the gift-card message.
        val hasGiftCard = checkout?.appliedGiftCards?.isNotEmpty() == true
        return when {
            hasDiscount -> R.string.cart_update_error_discount
            hasGiftCard -> R.string.cart_update_error_gift_card
            else -> null
        }
    }

    /**
     * Builds (variant id, quantity) pairs from the checkout and from the cart, sorts both by id
     * and compares the lists. Example: line items [(v2,1),(v1,3)] and cart [(v1,3),(v2,1)] match
     * after sorting, so the result is false.
     */
    private fun lineItemsFailedToUpdate(checkout: Checkout?, cartItems: List<CartItem>): Boolean {
        if (checkout == null) return false
        val lineItems = checkout.lineItems.map {
            Pair(it.variantId?.let { variantId -> RawIdHelper.toVariantId(variantId) }, it.quantity)
        }.sortedBy { it.first }
        val cartItemZips = cartItems.map {
            Pair(it.variant.id.toString(), it.count)
        }.sortedBy { it.first }
        return lineItems != cartItemZips
    }

    /**
     * Method to update discounts from a checkout
     */
    private fun updateDiscounts(value: Checkout?) {
        if (value != null) {
            appliedDiscounts = value.appliedDiscounts
            val lastCodeEntered = value.firstDiscountCodeIfApplicable
            discountMessageLiveData.postValue(lastCodeEntered)

            val discountValue = value.totalDiscountsValue
            // BigDecimal `==` uses `equals`, which also compares scale. Only a value equal to
            // `BigDecimal.ZERO` with the same scale becomes null.
            totalDiscountCodeDiscount = if (discountValue == BigDecimal.ZERO) null else discountValue
        } else {
            appliedDiscounts = listOf()
            totalDiscountCodeDiscount = null
            discountMessageLiveData.postValue(null)

            if (PromoEngineRepository.isEnabled()) {
                // With no checkout, promo-engine discounts are also stripped from the cart items.
                PromoEngineRepository.removeDiscountFromCartItems(CartRepository.products)
            }
        }
    }

    /**
     * Method to update gift card discounts from a checkout
     */
    private fun updateGiftCards(value: Checkout?) {
        if (value != null) {
            val totalGiftCardValue = value.totalGiftCardValue
            // Uses the same scale-sensitive zero check as the discount total.
            totalGiftCard = if (totalGiftCardValue == BigDecimal.ZERO) null else totalGiftCardValue

            // Only the first applied gift card's last characters are shown.
            giftCardMessageLiveData.postValue(value.appliedGiftCards.firstOrNull()?.lastCharacters)
        } else {
            totalGiftCard = null
            giftCardMessageLiveData.postValue(null)
        }
    }

    /**
     * Method that creates a CreditCard object from the full credit card object from the wallet
     *
     * @return Object representing a credit card in our list of credit cards
     */
    internal fun buildCreditCard(): CreditCard? {
        // Returns null when no card is set. Names come from the billing address, then the shipping
        // address, then an empty string.
        return creditCard?.let { card ->
            card.copy(
                firstName = billingAddressLiveData.value?.firstName ?: shippingAddressLiveData.value?.firstName ?: "",
                lastName = billingAddressLiveData.value?.lastName ?: shippingAddressLiveData.value?.lastName ?: ""
            )
        }
    }

    /**
     * Special checks and methods to handle switching from one checkout data source to another
     */
    internal fun shouldSwitchDataSource(cartItems: List<CartItem>): Boolean{
        // `lastOrNull` with a predicate works here as an "any subscription item" test.
        val cartContainsSubscriptions = cartItems.lastOrNull {
            it.isSubscription
        }.isNotNull()

        val isOnRecharge = checkoutDataSource is RechargeCheckoutDataSource

        // Examples: a cart with a subscription while on `CheckoutDataSource` gives true. An empty
        // cart while on Recharge gives true, since it has no subscriptions.
        return ( cartContainsSubscriptions && !isOnRecharge ) ||
                // Switch from recharge back to shopify
                ( !cartContainsSubscriptions && isOnRecharge)
    }

    internal fun switchDataSource(){
        // Clears first so a checkout created by one data source is never reused by the other.
        clear()

        // This is a toggle based on the current source, so it only matches the cart when called
        // after `shouldSwitchDataSource` has returned true.
        hasSubscriptionProducts = checkoutDataSource is CheckoutDataSource
        checkoutDataSource = if (hasSubscriptionProducts) {
            RechargeCheckoutDataSource
        } else {
            CheckoutDataSource
        }
    }

    /**
     * Method to filter out the employee pickup shipping rate for Fashion Nova,
     * unless one of the applied discount codes is an employee discount
     */
    private fun List<ShippingRate>.getFilteredShippingRates(): List<ShippingRate> {
        // Reads `appliedDiscounts`, so it depends on `updateDiscounts` having run earlier in the
        // setter. The code match is an exact, case-sensitive set intersection.
        var filteredList = this

        if (ShopifyStoreRepository.checkStore("fnova")) {
            val appliedDiscountCodes = appliedDiscounts.map {
                it.code
            }
            val hasFashionNovaDiscount =
                (appliedDiscountCodes intersect ShopifyConstants.fashionNovaEmployeeDiscounts).isNotEmpty()
            if (!hasFashionNovaDiscount) {
                filteredList = filter {
                    it.title != "FREE Employee HQ Pickup"
                }
            }
        }

        return filteredList
    }

    /**
     * Also runs for a null checkout, arming the skip flag and rewriting the cart unchanged.
     * Matching cart items get their counts overwritten in place, with a null quantity becoming 0.
     * Line items with no matching cart item are ignored.
     */
    private fun syncCartIfChangedOnServerSide(checkout: Checkout?) {
        if (ShopifyStoreRepository.isDoseOfColors()) {
            ignoreNextCheckoutUpdate = true
            val products = CartRepository.products
            checkout?.lineItems?.forEach { lineItem ->
                products.firstOrNull { cartItem ->
                    RawIdHelper.rawId(cartItem.variant) == lineItem.variantId
                }?.count = lineItem.quantity.orZero()
            }

            CartRepository.setCartAndNotifyPromoEngine(products)
        }
    }

    /**
     * Analytics is logged before the checkout is assigned.
     */
    private fun onDiscountCodeApplied(discountCode: String, updatedCheckout: Checkout) {
        AnalyticsHelper.newInstance().logDiscountApplied(CartRepository, discountCode)
        checkout = updatedCheckout
    }

    /**
     * The caller's `success` runs first. Purchase logging must come before
     * `CartRepository.clear()` because it receives the cart repository. The repository's own state
     * is cleared last.
     */
    internal fun onNativeCheckoutCompletedWithSuccess(completedCheckout: Checkout, success: (() -> Unit)?) {
        // Alert any observers to the fact that a checkout is complete
        success?.invoke()
        checkoutCompletedLiveEvent.postValue(completedCheckout.id)

        // Track Purchase
        val orderFromShopify = RawIdHelper.rawId(completedCheckout)
        AnalyticsHelper.newInstance().logPurchaseCompleted(completedCheckout, CartRepository, orderFromShopify)
        attemptToLogFirstPurchase(completedCheckout)

        CartRepository.clear()
        clear()
    }

    /**
     * Out-of-stock quantities are written to the cart before `failure` runs.
     */
    internal fun onNativeCheckoutCompletedWithFailure(exception: Exception, failure: (exception: Exception) -> Unit) {
        if (exception is OutOfStockError) {
            CartRepository.updateOutOfStockQuantities(exception.products)
        }
        failure(exception)
    }

    /**
     * Method to wait in the checkout queue and then request the checkout again
     *
     * @param queueToken Token provided to resume request from authentication queue
     * @param success Callback if the request is a success
     * @param failure Callback if the request fails
     */
    internal fun queuePollCreateCheckout(queueToken: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit) {
        // After the queue wait, this re-enters `checkout(...)` with the token it was given. That
        // call can be throttled again and come back here.
        checkoutDataSource.queuePollCreateCheckout(
            queueToken,
            { passedQueueToken ->
                checkout(
                    queueToken = passedQueueToken,
                    success = success,
                    failure = failure
                )
            },
            failure
        )
    }
}
