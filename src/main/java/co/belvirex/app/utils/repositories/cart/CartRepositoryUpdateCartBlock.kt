/*
 * A suspend block that pushes the cart when invoked and does not use its scope argument.
 */
package co.belvirex.app.utils.repositories.cart

import kotlinx.coroutines.CoroutineScope

internal class CartRepositoryUpdateCartBlock : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CartRepository.pushCart()
    }
}
