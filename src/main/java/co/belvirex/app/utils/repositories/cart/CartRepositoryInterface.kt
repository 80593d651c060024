/*
 * Declares the cart contract. It exposes the items, count and subtotal both as plain values and as
 * optional LiveData. It also has suspend operations that add, remove or change items and that
 * fetch or push the cart.
 */
package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.LiveData
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineExceptionHandler

interface CartRepositoryInterface {
    suspend fun initCart()
    val products: List<CartItem>
    val itemsCount: Int
    val itemsCountLiveData: LiveData<Int>?
    val subtotal: BigDecimal
    val subtotalLiveData: LiveData<BigDecimal>?
    val productsLiveData: LiveData<List<CartItem>>?
    suspend fun fetchCart()
    suspend fun pushCart()
    fun clear()
    suspend fun addProduct(product: CartItem, analyticsParams: CartAnalyticsParams)
    /**
     * The coroutine exception handler is optional and defaults to null, here and in removeItem and
     * decreaseItemCount.
     */
    suspend fun addItemCount(
        product: CartItem,
        analyticsParams: CartAnalyticsParams,
        coroutineExceptionHandler: CoroutineExceptionHandler? = null
    )

    /**
     * shouldPushCart defaults to true, so a caller must pass false to skip the push.
     */
    fun updateCartItems(products: List<CartItem>, shouldPushCart: Boolean = true)

    suspend fun addCustomAttributeToAllProducts(key: String, value: String)
    fun replaceCartItem(cartItem: CartItem, newCartItem: CartItem)

    /**
     * The item parameter is nullable, so implementations must accept null.
     */
    suspend fun removeItem(
        cartItem: CartItem?,
        coroutineExceptionHandler: CoroutineExceptionHandler? = null
    )

    suspend fun decreaseItemCount(
        product: CartItem,
        coroutineExceptionHandler: CoroutineExceptionHandler? = null
    )

    fun updateOutOfStockQuantities(products: List<CartItem>)
    fun setProducts(products: List<CartItem>)
}
