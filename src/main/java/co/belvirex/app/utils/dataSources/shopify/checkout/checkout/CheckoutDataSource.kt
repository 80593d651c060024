/*
 * Runs checkout operations against the Shopify Storefront GraphQL API: discount codes, gift cards,
 * shipping address, email, note, line items, and completing a checkout by credit card or for free.
 * The suspend methods take the mutation payload and either map its checkout to the app's Checkout
 * or throw an exception built from the payload's checkout user errors. The callback methods return
 * a CancellableRequest and report through success and failure lambdas. Credit card completion
 * chains four steps: vaulting the card, the completion mutation, polling the payment until it is
 * ready, and polling the checkout until it has an order. Out-of-stock user errors are parsed into
 * line indexes and available quantities, which are then written back onto the cart items.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.creditcard.CreditCardDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.asPayment
import co.belvirex.app.utils.extensions.shopify.findByDiscountCode
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.extensions.shopify.getFirstMessage
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.OutOfStockProduct
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.sealeds.CheckoutUpdateException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

import java.util.UUID

/**
 * One shared instance whose only own state is constants, so each call builds its own request
 * objects and callbacks.
 */
object CheckoutDataSource: BaseCheckoutDataSource(), CheckoutDataSourceInterface {

    override val thanksMessage = "thank_you"

    override suspend fun applyDiscount(discountCode: String, id: String): Checkout {
        val applyDiscountResponse =
            ShopifyHelper.mutationCancellableCall(CheckoutQueries.discountQuery(discountCode, ID(id)))
        val userErrors = applyDiscountResponse.checkoutDiscountCodeApplyV2?.checkoutUserErrors
        val discountApplied =
            isDiscountCodeApplicable(discountCode, applyDiscountResponse.checkoutDiscountCodeApplyV2)
        // True when a non-blank code was sent but the checkout does not report it as applicable.
        val validDiscount = discountCode.isNotBlank() && !discountApplied

        // Success needs no user errors, a returned checkout, and either an applied code or a blank
        // one. For example, "SAVE10" with no user errors and no applicable matching discount
        // application gives discountApplied false and validDiscount true, so it falls to the else
        // branch.
        return if (userErrors.isNullOrEmpty() && applyDiscountResponse.checkoutDiscountCodeApplyV2?.checkout != null && (discountApplied || validDiscount.not())) {
            applyDiscountResponse.checkoutDiscountCodeApplyV2.checkout.asCheckout()
        } else {
            // This is let, not ?.let, so it also runs when there are no user errors; it then
            // throws with a null message and the resource string as the only explanation.
            userErrors?.firstOrNull().let { error ->
                throw UserException(
                    error?.message?.replace(
                        "Discount code ",
                        ""
                    ),
                    messageRes = if (applyDiscountResponse.checkoutDiscountCodeApplyV2 == null) {
                        // The general message is used only when the payload is missing; any
                        // returned payload, even with no user errors, maps to the
                        // not-applied-to-items message.
                        R.string.discount_error_general
                    } else {
                            R.string.discount_error_not_applied_to_items
                    },
                    errorCode = error?.code
                )
            }
        }
    }

    /**
     * checkoutId may be null and is passed straight into ID.
     */
    override suspend fun removeDiscountCode(checkoutId: String?): Checkout {
            val removeDiscountCodeResponse =
            ShopifyHelper.mutationCancellableCall(CheckoutQueries.removeDiscountQuery(ID(checkoutId)))
        return if (removeDiscountCodeResponse.checkoutDiscountCodeRemove?.checkoutUserErrors.isNullOrEmpty() && removeDiscountCodeResponse.checkoutDiscountCodeRemove?.checkout != null) {
            removeDiscountCodeResponse.checkoutDiscountCodeRemove.checkout.asCheckout()
        } else {
            // Only the first user error's message is kept, and the exception is a plain Exception
            // rather than a UserException.
            throw Exception(removeDiscountCodeResponse.checkoutDiscountCodeRemove?.checkoutUserErrors?.getFirstMessage())
        }
    }

    override suspend fun applyGiftCard(giftCard: String?, id: String?): Checkout {
        val applyGiftCardResponse = ShopifyHelper.mutationCancellableCall(CheckoutQueries.giftCardQuery(giftCard, ID(id)))
        return applyGiftCardResponse.checkoutGiftCardsAppend.let {
            // A null error list counts as failure here, because isEmpty() == true needs a non-null
            // list.
            if (it.checkoutUserErrors?.isEmpty() == true && it.checkout != null) {
                it.checkout.asCheckout()
            } else {
                // Only the first user error's message and code are kept.
                throw UserException(
                    it.checkoutUserErrors.firstOrNull()?.message,
                    errorCode = it.checkoutUserErrors.firstOrNull()?.code
                )
            }
        }
    }

    override fun removeGiftCard(
        giftCardID: ID,
        checkoutId: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        return ShopifyHelper.mutationCancellableCall(
            query = CheckoutQueries.removeGiftCardQuery(giftCardID, ID(checkoutId)),
            success = { mutation ->
                val payload = mutation.checkoutGiftCardRemoveV2
                if (payload?.checkoutUserErrors.isNullOrEmpty() && payload?.checkout != null) {
                    success(payload.checkout.asCheckout())
                } else {
                    // All user error messages are combined; a null payload yields a UserException
                    // with a null message.
                    failure(UserException(payload?.checkoutUserErrors?.getAllErrorMessages()))
                }
            },
            failure = failure
        )
    }

    /**
     * Updates the shipping address, then picks the first shipping rate when the checkout needs
     * shipping.
     */
    override suspend fun updateCheckout(id: String, address: CheckoutAddress): Checkout {
        val updateShippingAddressResponse =
            ShopifyHelper.mutationCancellableCall(CheckoutQueries.updateCheckoutQuery(ID(id), address))
        val checkout =
            if (updateShippingAddressResponse.checkoutShippingAddressUpdateV2.checkoutUserErrors?.isEmpty() == true && updateShippingAddressResponse.checkoutShippingAddressUpdateV2.checkout != null)
                updateShippingAddressResponse.checkoutShippingAddressUpdateV2.checkout.asCheckout()
            else
                throw UserException(updateShippingAddressResponse.checkoutShippingAddressUpdateV2.checkoutUserErrors.getAllErrorMessages())
        // Only an explicit false skips shipping; a null requiresShipping is treated as needing a
        // rate.
        return if(checkout.requiresShipping == false) checkout else {
            val checkoutWithShippingRates = fetchShippingRates(checkout)
            val shippingRate = checkoutWithShippingRates.shippingRates.firstOrNull()
            // Calls the overload that takes a Checkout and a rate; if it yields null, or no rate
            // exists, the checkout with fetched rates is returned unchanged.
            shippingRate?.let {
                updateCheckout(checkoutWithShippingRates, it) ?: checkoutWithShippingRates
            } ?: checkoutWithShippingRates
        }
    }

    override fun updateCheckoutNote(
        id: String,
        merchantNote: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        return ShopifyHelper.mutationCancellableCall(
            query = CheckoutQueries.updateCheckoutNoteQuery(ID(id), merchantNote),
            success = { mutation ->
                val payload = mutation.checkoutAttributesUpdateV2
                if (payload?.checkoutUserErrors.isNullOrEmpty() && payload?.checkout != null) {
                    success(payload.checkout.asCheckout())
                } else {
                    failure(UserException(payload?.checkoutUserErrors?.getAllErrorMessages()))
                }
            },
            failure = failure
        )
    }

    /**
     * Same success test as the address update, with no shipping-rate step after it.
     */
    override suspend fun updateCheckout(id: String, email: String): Checkout {
        val updateCheckoutResponse = ShopifyHelper.mutationCancellableCall(CheckoutQueries.updateCheckoutQuery(ID(id), email))
        return if (updateCheckoutResponse.checkoutEmailUpdateV2.checkoutUserErrors?.isEmpty() == true && updateCheckoutResponse.checkoutEmailUpdateV2.checkout != null)
            updateCheckoutResponse.checkoutEmailUpdateV2.checkout.asCheckout()
        else
            throw UserException(updateCheckoutResponse.checkoutEmailUpdateV2.checkoutUserErrors.getAllErrorMessages())
    }

    override fun updateCheckoutLineItems(
        id: String,
        items: List<CartItem>,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit,
        doOnRetry: (() -> Unit)?
    ): CancellableRequest {
        // The line-items update is retried by the handler built below whenever the mutation
        // returns no checkout.
        return ShopifyHelper.mutationCancellableCallWithRetry(
            query = CheckoutQueries.updateCheckoutLineItemsQuery(ID(id), items),
            retryHandler = buildUpdateCheckoutLineItemsRetryHandler(doOnRetry),
            success = { mutation ->
                val payload = mutation.data?.checkoutLineItemsUpdate
                if (payload?.checkoutUserErrors.isNullOrEmpty() && payload?.checkout != null) {
                    success(payload.checkout.asCheckout())
                } else {
                    // The payload's checkout, which may be null, travels with the error so the
                    // caller can still see the server's line items.
                    failure(CheckoutUpdateException(UserException(payload?.checkoutUserErrors?.getAllErrorMessages()), payload?.checkout?.asCheckout()))
                }
            },
            failure = failure
        )
    }

    override fun completeCheckoutWithCreditCard(
        checkout: Checkout,
        creditCard: CreditCard,
        cartProducts: List<CartItem>,
        billingAddress: CheckoutAddress,
        currencyCode: String,
        success: (Checkout) -> Unit,
        showSecurePaymentChallenge: (String) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // Holds whichever stage's request is in flight; each stage reassigns it, so cancelling the
        // returned object targets the current stage.
        val cancellableRequestStrategy = CancellableRequestStrategy()
        // The card is vaulted first, and the returned vault id is the credit card reference in the
        // payment input.
        cancellableRequestStrategy.cancellableRequest = CreditCardDataSource.vaultCreditCard(
            creditCard = creditCard,
            onSuccess = { vaultId: String ->
                val paymentInput = Storefront.CreditCardPaymentInputV2(
                    Storefront.MoneyInput(checkout.paymentDue, Storefront.CurrencyCode.valueOf(currencyCode)),
                    UUID.randomUUID().toString(),
                    billingAddress.toMailingAddress(),
                    vaultId
                )
                // The vaulted card pays the checkout; the payment is then polled until it is ready.
                cancellableRequestStrategy.cancellableRequest = finishCheckoutWithCreditCard(
                    checkout,
                    paymentInput,
                    { payload ->
                        val outOfStockProducts = parseOutOfStockProducts(payload)
                        val payment = payload.payment
                        // Out-of-stock errors are checked first; if none of their indexes fall
                        // within cartProducts, getOutOfStockError returns null and all messages
                        // are reported instead.
                        if (outOfStockProducts.isNotEmpty()) {
                            failure(getOutOfStockError(payload.checkoutUserErrors, cartProducts) ?: UserException(payload.checkoutUserErrors?.getAllErrorMessages()))
                        } else if (!payload.checkoutUserErrors.isNullOrEmpty() || payment == null) {
                            failure(UserException(payload.checkoutUserErrors?.getAllErrorMessages()))
                        } else {
                            // When the payment is ready, its value is ignored and the checkout is
                            // polled until an order exists; only that final step calls success.
                            cancellableRequestStrategy.cancellableRequest = pollForPayment(
                                payment.id.toString(),
                                { _ ->
                                    cancellableRequestStrategy.cancellableRequest = pollForCheckout(checkout, success)
                                },
                                showSecurePaymentChallenge,
                                failure
                            )
                        }
                    },
                    failure
                )
            },
            onException = failure
        )
        // Returned at once, before vaulting finishes; its inner request changes as the chain
        // advances.
        return cancellableRequestStrategy
    }

    override fun completeFreeCheckout(
        checkout: Checkout,
        cartProducts: List<CartItem>,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        return ShopifyHelper.mutationCancellableCall(
            query = CheckoutQueries.completeFreeCheckoutQuery(ID(checkout.id)),
            success = { mutation ->
                val payload = mutation.checkoutCompleteFree
                if (payload?.checkoutUserErrors.isNullOrEmpty() && payload?.checkout != null) {
                    success(payload.checkout.asCheckout())
                } else {
                    // orEmpty lets a null error list reach the out-of-stock parser, which then
                    // finds nothing and returns null.
                    val outOfStockError = getOutOfStockError(payload?.checkoutUserErrors.orEmpty(), cartProducts)
                    failure(outOfStockError ?: UserException(payload?.checkoutUserErrors?.getAllErrorMessages()))
                }
            },
            failure = failure
        )
    }

    /**
     * Polls for a checkout that contains a shipping address.
     *
     */
    override fun fetchCheckout(
        id: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // The predicate keeps retrying while the result is not a successful checkout with a
        // shipping address, so failed responses are retried too. No failure handler is given to
        // the call; failure runs here only when the final node is not a checkout.
        return ShopifyHelper.cancellableCallWithRetry(
            CheckoutQueries.fetchCheckoutQuery(ID(id)),
            { result -> ((result as? GraphCallResult.Success)?.response?.data?.node as? Storefront.Checkout)?.shippingAddress == null },
            success = { queryRoot ->
                val checkout = queryRoot.node as? Storefront.Checkout
                if (checkout != null) success(checkout.asCheckout()) else failure(Exception())
            }
        )
    }

    /**
     * Polls the order query until the checkout has an order.
     */
    override fun pollForCheckout(
        checkout: Checkout,
        success: (Checkout) -> Unit
    ): CancellableRequest {
        // Retries until the checkout has an order.
        val retryPolicy: RetryHandler<Storefront.QueryRoot> = ShopifyHelper.buildQueryRootRetryHandler(30, 5000L) { result ->
            ((result as? GraphCallResult.Success)?.response?.data?.node as? Storefront.Checkout)?.order == null
        }
        // Success is called only when the final node is a checkout, and no failure callback is
        // wired in.
        return CancellableQueryGraphCallAdapter(
            ShopifyHelper.observableCallWithRetry(
                query = CheckoutQueries.orderQuery(ID(checkout.id)),
                retryPolicy,
                { queryRoot ->
                    (queryRoot.node as? Storefront.Checkout)?.let { success(it.asCheckout()) }
                }
            )
        )
    }

    /**
     * Polls the payment until it is ready, surfacing any secure payment challenge.
     */
    override fun pollForPayment(
        paymentId: String,
        success: (Payment) -> Unit,
        showSecurePaymentChallenge: (String) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // Retries until the payment is ready, showing the secure payment challenge when one is required.
        val retryHandler: RetryHandler<Storefront.QueryRoot> =
            ShopifyHelper.buildQueryRootRetryHandler(POLL_FOR_PAYMENT_NUMBER_OF_ATTEMPTS) { result ->
                val payment = (result as? GraphCallResult.Success)?.response?.data?.node as? Storefront.Payment
                // Runs on every polled response that carries a nextActionUrl, so the challenge
                // callback can fire more than once.
                payment?.nextActionUrl?.let(showSecurePaymentChallenge)
                // A null ready flag, or a non-payment node, counts as not ready and triggers
                // another attempt.
                payment?.ready != true
            }
        return ShopifyHelper.cancellableCallWithRetry(
            query = CheckoutQueries.pollForPaymentQuery(ID(paymentId)),
            retryHandler = retryHandler,
            success = { queryRoot ->
                val payment = queryRoot.node as? Storefront.Payment
                when {
                    // Checks run in order: a missing payment, then an error message even if ready,
                    // then a pending challenge. For example, ready=false with no nextActionUrl and
                    // no error message reaches the else branch and is reported as success.
                    payment == null -> failure(Exception())
                    payment.errorMessage != null -> failure(UserException(payment.errorMessage))
                    payment.ready != true && payment.nextActionUrl != null -> showSecurePaymentChallenge(payment.nextActionUrl)
                    else -> success(payment.asPayment())
                }
            }
        )
    }

    /**
     * Passes the raw payload on even when it holds user errors, leaving them to the caller; only a
     * null payload fails here.
     */
    fun finishCheckoutWithCreditCard(
        checkout: Checkout,
        paymentInput: Storefront.CreditCardPaymentInputV2,
        onSuccess: (Storefront.CheckoutCompleteWithCreditCardV2Payload) -> Unit,
        onFailure: (error: Exception) -> Unit
    ): CancellableRequest {
        return ShopifyHelper.mutationCancellableCall(
            CheckoutQueries.completeCheckoutWithCreditCardQuery(
                ID(checkout.id),
                paymentInput
            ),
            { mutation ->
                val payload = mutation.checkoutCompleteWithCreditCardV2
                if (payload != null) onSuccess(payload) else onFailure(Exception())
            },
            onFailure
        )
    }

    /**
     * This function returns a OutOfStockError instance containing the list of products that are out of stock, if any.
     * If no products are out of stock, this returns null.
     * Place this in a Buy SDK errors handler with a CheckoutUserError list from a checkout response.
     */
    fun getOutOfStockError(
        userErrors: List<Storefront.CheckoutUserError>,
        cartProducts: List<CartItem>
    ): OutOfStockError? {
        // Collects the cart items whose counts are lowered to the quantity still in stock.
        val adjustedProductQuantities = mutableListOf<CartItem>()
        var finalMessage = ""
        val outOfStockProducts = parseOutOfStockProducts(userErrors)

        for (product in outOfStockProducts) {
            // Indexes outside cartProducts are skipped without error.
            val cartProduct = cartProducts.getOrNull(product.index)
            cartProduct?.let {
                // Mutates the caller's CartItem in place, so the cart list passed in now carries
                // the reduced count.
                it.count = product.availableQuantity
                adjustedProductQuantities.add(it)
            }
        }

        // Every parsed message is joined with a trailing newline, including those whose index
        // matched no cart item.
        for (product in outOfStockProducts) {
            finalMessage = finalMessage + product.message + "\n"
        }

        // Returns null whenever no cart item matched, even if out-of-stock messages were parsed.
        return if (adjustedProductQuantities.isNotEmpty())
            OutOfStockError(
                products = adjustedProductQuantities,
                message = finalMessage
            )
        else null
    }

    /**
     * When there is an out of stock error, the checkout userErrors list contains an object with details about out of stock products.
     * The userErrors object looks like this: [{code=LESS_THAN, field=[line_items, 0, quantity], message=The merchandise 12345678 has only 1 available in stock, but other requested a total quantity of 10.}]
     * However, in cases of multiple products with this error, the userError list contains many entries, one for each product in the cart
     * But we don't want to return products that have no errors, which correspond to the entries that only contain a [line_items] field.
     * This function parses the userErrors list and transforms the above to objects with identifiable line item indexes and available quantities.
     */
    private fun parseOutOfStockProducts(
        checkoutUserErrors: List<Storefront.CheckoutUserError>?
    ): List<OutOfStockProduct> {
        // Keeps errors with at least two field parts, reads the second as the line index, and
        // drops entries with no "only N" quantity. For example, field [line_items, 0, quantity]
        // with "...has only 1 available..." gives index 0 and quantity 1, while a field of
        // [line_items] alone is filtered out. A null list gives an empty result.
        return checkoutUserErrors?.filter {
            it.field?.size.orZero() >= 2
        }?.mapNotNull {
            // Field string is made like this: [line_items, 5, variant_id]
            return@mapNotNull try {
                // toInt throws on a non-numeric part; the catch below drops that entry.
                val index = it.field[1].toInt()
                OutOfStockProduct(
                    index = index,
                    availableQuantity = parseAvailableQuantity(it.message) ?: return@mapNotNull null,
                    message = it.message
                )
            } catch (e: Exception) {
                null
            }
        } ?: emptyList()
    }

    /**
     * Same parsing as the list overload, for the credit card completion payload.
     */
    private fun parseOutOfStockProducts(
        payload: Storefront.CheckoutCompleteWithCreditCardV2Payload
    ): List<OutOfStockProduct> {
        // Null entries are dropped first, and toIntOrNull replaces the try/catch for non-numeric
        // indexes.
        return payload.checkoutUserErrors.filterNotNull().filter {
            it.field?.size.orZero() >= 2
        }.mapNotNull {
            // Field string is made like this: [line_items, 5, variant_id]
            val index = it.field[1].toIntOrNull()
            index?.let { i ->
                OutOfStockProduct(
                    index = i,
                    availableQuantity = parseAvailableQuantity(it.message) ?: return@mapNotNull null,
                    message = it.message
                )
            }
        }
    }

    // The quantity still available is the number after "only" in the message
    private fun parseAvailableQuantity(message: String): Int? =
        Regex("only (\\d+)", RegexOption.IGNORE_CASE).find(message)?.groupValues?.get(1)?.toIntOrNull()

    /**
     * True only when the returned checkout has a discount application that findByDiscountCode
     * matches to the code and that is marked applicable; a null payload or checkout gives false.
     */
    private fun isDiscountCodeApplicable(discountCode: String, data: Storefront.CheckoutDiscountCodeApplyV2Payload?): Boolean =
        data?.checkout?.discountApplications?.findByDiscountCode(discountCode)?.applicable == true

    private fun buildUpdateCheckoutLineItemsRetryHandler(
        doOnRetry: (() -> Unit)?
    ): RetryHandler<Storefront.Mutation> {
        // Built with 10 and 2000L; any result without a returned checkout, including failed
        // responses, asks for a retry.
        return ShopifyHelper.buildMutationRetryHandler(10, 2000L) { result ->
            val shouldRetry = (result as? GraphCallResult.Success)?.response?.data?.checkoutLineItemsUpdate?.checkout == null
            // doOnRetry runs each time a retry is requested, before the handler returns its
            // decision.
            if (shouldRetry) doOnRetry?.invoke()
            shouldRetry
        }
    }

    /**
     * Attempt count for the payment poll's retry handler, which, unlike the other handlers here,
     * receives no second argument.
     */
    private const val POLL_FOR_PAYMENT_NUMBER_OF_ATTEMPTS = 305
}
