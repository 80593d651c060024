/*
 * Declares the enable check, push and fetch of a remote copy of the cart, keyed by email.
 */
package co.belvirex.app.utils.dataSources.consistentcart

import co.belvirex.app.models.cart.CartItem

interface ConsistentCartDataSourceInterface {
    fun isEnabled(): Boolean
    suspend fun pushConsistentCart(email: String, cartItems: List<CartItem>)
    suspend fun fetchConsistentCart(email: String) : List<CartItem>?
}
