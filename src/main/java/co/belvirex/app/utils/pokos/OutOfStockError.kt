/*
 * A UserException that also carries the out-of-stock cart items.
 */
package co.belvirex.app.utils.pokos

import co.belvirex.app.models.cart.CartItem

class OutOfStockError(val products: List<CartItem>, override val message: String):UserException(message)
