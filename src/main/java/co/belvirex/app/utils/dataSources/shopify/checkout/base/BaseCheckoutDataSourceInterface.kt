/*
 * Declares the checkout calls shared by checkout data sources: creating a checkout, which can be
 * tied to a queue token, fetching shipping rates and applying one, and a LiveData throttling flag.
 * The queue-poll methods default to doing nothing, so implementers that do not use a queue need
 * not override them.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.base

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

interface BaseCheckoutDataSourceInterface {
    fun isCheckoutBeingThrottledLiveData(): MutableLiveData<Boolean>

    fun queuePollCreateCheckout(queueToken: String, success: (checkoutId: String) -> Unit, failure: ((userError: Exception) -> Unit)) = Unit

    fun cancelQueuePollCreateCheckout() = Unit

    fun createCheckout(
        cartItems: List<CartItem>,
        currency: String,
        userEmail: String?,
        queueToken: String? = null,
        success: ((checkout: Checkout) -> Unit),
        failure: ((userError: Exception) -> Unit)
    ): CancellableRequest

    suspend fun fetchShippingRates(checkout: Checkout): Checkout

    suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout
}
