/*
 * Implements the checkout data source for Recharge carts through Parse Cloud Functions instead of
 * the Storefront API. Callback methods go through enqueue, which starts the call and returns it
 * wrapped as a CancellableRequest. Suspend methods await the call, mostly through update. Every
 * request carries the current app id and, except on creation, the checkout token. A response
 * without a checkout becomes a NullDataException on both paths.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.recharge

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException

import retrofit2.Call
import retrofit2.await

/**
 * The checkout of carts with subscription products: a Recharge checkout, completed on Recharge's web checkout
 */
object RechargeCheckoutDataSource : CheckoutDataSourceInterface {

    // Recharge shows the purchase at /r/purchase/thanks/<token> once the web checkout is done
    override val thanksMessage = "purchase/thanks"

    // Recharge checkouts are never throttled
    private val isCheckoutBeingThrottledLiveData = MutableLiveData<Boolean>()

    /**
     * A getter rather than a stored value, so every request builds a fresh client from the Parse
     * server settings as they are at that moment.
     */
    private val service: RechargeCheckoutService
        get() = RetrofitHelper.createClient(
            ConfigDataSource.parseServer,
            listOf(
                "X-Parse-Application-Id" to ConfigDataSource.parseApplicationId,
                "Content-Type" to "application/json"
            ),
            headerKey = "Authorization"
        ).create(RechargeCheckoutService::class.java)

    override fun isCheckoutBeingThrottledLiveData(): MutableLiveData<Boolean> = isCheckoutBeingThrottledLiveData

    override fun createCheckout(
        cartItems: List<CartItem>,
        currency: String,
        userEmail: String?,
        queueToken: String?,
        success: (checkout: Checkout) -> Unit,
        failure: (exception: Exception) -> Unit
    ): CancellableRequest = enqueue(
        service.createCheckout(request(checkout = RechargeCheckoutInput(lineItems = cartItems.map(::RechargeCheckoutLineItem), email = userEmail))),
        success,
        failure
    )

    override fun fetchCheckout(id: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest =
        enqueue(service.fetchCheckout(request(id)), success, failure)

    override fun updateCheckoutLineItems(
        id: String,
        items: List<CartItem>,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit,
        doOnRetry: (() -> Unit)?
    ): CancellableRequest =
        enqueue(service.updateCheckout(request(id, RechargeCheckoutInput(lineItems = items.map(::RechargeCheckoutLineItem)))), success, failure)

    override fun updateCheckoutNote(
        id: String,
        merchantNote: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest = enqueue(service.updateCheckout(request(id, RechargeCheckoutInput(note = merchantNote))), success, failure)

    /**
     * The suspend updates all go through update, each setting one field of RechargeCheckoutInput
     * and leaving the rest null.
     */
    override suspend fun updateCheckout(id: String, address: CheckoutAddress): Checkout =
        update(id, RechargeCheckoutInput(shippingAddress = address))

    override suspend fun updateCheckout(id: String, email: String): Checkout =
        update(id, RechargeCheckoutInput(email = email))

    override suspend fun applyDiscount(discountCode: String, id: String): Checkout =
        update(id, RechargeCheckoutInput(discountCode = discountCode))

    override suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout =
        update(checkout.id, RechargeCheckoutInput(shippingLine = RechargeShippingLine(shippingRate.handle)))

    /**
     * The checkout with the shipping rates Recharge offers for its shipping address
     */
    override suspend fun fetchShippingRates(checkout: Checkout): Checkout {
        // Missing rates give an empty list rather than a failure, while an HTTP error makes await
        // throw to the caller.
        val shippingRates = service.fetchShippingRates(request(checkout.id)).await().result.shippingRates.orEmpty()

        // Builds a new Checkout that copies the passed one's values, with the fetched rates in
        // place of its shipping rates; the passed checkout itself is not changed.
        return Checkout(
            id = checkout.id,
            webUrl = checkout.webUrl,
            ready = checkout.ready,
            email = checkout.email,
            requiresShipping = checkout.requiresShipping,
            shippingAddress = checkout.shippingAddress,
            shippingRates = shippingRates.map { it.asShippingRate },
            shippingLine = checkout.shippingLine,
            appliedDiscounts = checkout.appliedDiscounts,
            appliedGiftCards = checkout.appliedGiftCards,
            lineItems = checkout.lineItems,
            total = checkout.total,
            subtotal = checkout.subtotal,
            totalTax = checkout.totalTax,
            paymentDueV2 = checkout.paymentDueV2
        )
    }

    /**
     * Returns the checkout inside the response's result. A null checkout throws NullDataException,
     * and HTTP failures throw from await.
     */
    private suspend fun update(token: String, checkout: RechargeCheckoutInput): Checkout =
        service.updateCheckout(request(token, checkout)).await().result.checkout
            ?: throw AsyncException.NullDataException("Recharge returned no checkout")

    /**
     * Both arguments default to null, so a fetch passes only the token and creation passes only
     * the checkout.
     */
    private fun request(token: String? = null, checkout: RechargeCheckoutInput? = null) =
        RechargeCheckoutRequest(AppSwitchRepository.getCurrentAppId(), token, checkout)

    private fun enqueue(
        call: Call<GenericResponse<RechargeCheckoutResponse>>,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // runService reports through the callbacks, and the call is returned wrapped right away so
        // the caller can cancel it while it runs.
        call.runService(
            success = { response ->
                response.result.checkout?.let(success)
                    ?: failure(AsyncException.NullDataException("Recharge returned no checkout"))
            },
            error = { failure(it as? Exception ?: Exception(it)) }
        )
        return CancellableCallAdapter(call)
    }
}
