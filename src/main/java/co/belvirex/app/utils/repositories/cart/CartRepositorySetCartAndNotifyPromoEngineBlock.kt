package co.belvirex.app.utils.repositories.cart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Passes the new cart items through the promo engine and stores the resulting items in the cart.
 */
internal class CartRepositorySetCartAndNotifyPromoEngineBlock(
    private val newCartItems: List<CartItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val operation = PromoEngineRepository.onCartProductsChange(newCartItems)
        // A cancelled update leaves the cart to the one that replaced it
        scope.ensureActive()

        when (operation) {
            is CartUpdateOperation.Success -> {
                CartRepository.setProducts(operation.updatedCartItems)
            }
            is CartUpdateOperation.Failure -> {
                CartRepository.setProducts(operation.updatedCartItems)

                throw operation.userException
            }
            else -> {
                CartRepository.setProducts(newCartItems)
            }
        }
    }
}
