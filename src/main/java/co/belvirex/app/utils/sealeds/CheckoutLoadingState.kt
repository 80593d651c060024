/*
 * Models checkout loading as three states, where a completed load can still hold a null checkout.
 */
package co.belvirex.app.utils.sealeds

import co.belvirex.app.models.checkout.Checkout

sealed class CheckoutLoadingState {
    object Loading: CheckoutLoadingState()

    data class Complete(val checkout: Checkout?): CheckoutLoadingState()

    object Failed: CheckoutLoadingState()
}
