/*
 * Reports a cart update's outcome: both cases carry the resulting cart items, and a failure also
 * carries the UserException explaining it.
 */
package co.belvirex.app.utils.sealeds

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.pokos.UserException

sealed class CartUpdateOperation {
    data class Success(val updatedCartItems: List<CartItem>): CartUpdateOperation()

    data class Failure(val updatedCartItems: List<CartItem>,
                       val userException: UserException
    ): CartUpdateOperation()
}
