/*
 * Holds the app's single shopping cart: the products list, its item count and subtotal, each
 * mirrored to LiveData for observers. Changes to the list go through setCartAndNotifyPromoEngine,
 * which either assigns products directly or launches a promo engine job, cancelling any earlier
 * one. Assigning products runs updateCart, which saves the non-gift items to preferences,
 * recomputes count and subtotal, and launches CartRepositoryUpdateCartBlock unless shouldPushCart
 * is false. initCart first fetches the consistent cart for the signed-in user, then rebuilds items
 * from the stored preference entries by looking their products up in Shopify.
 */
package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.consistentcart.ConsistentCartDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.utilities.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal

object CartRepository: CartRepositoryInterface {
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
    /**
     * Read by updateCart; updateCartItems turns it off only for its own list and switches it back
     * on afterwards.
     */
    private var shouldPushCart: Boolean = true
    /**
     * Job launched by the latest setCartAndNotifyPromoEngine call when the promo engine path is
     * taken; it stays null until the first such call.
     */
    private var job: Job? = null

    override val productsLiveData: MutableLiveData<List<CartItem>> = MutableLiveData()
    override val itemsCountLiveData = MutableLiveData<Int>()
    override val subtotalLiveData = MutableLiveData<BigDecimal>()
    // The setter keeps another JVM name than setProducts(), which callers use as a function
    @set:JvmName("setProductsValue")
    override var products: List<CartItem> =  listOf()
        set(value) {
            field = value
            // Runs with shouldPushCart as it is at the moment of assignment, which is why
            // updateCartItems sets the flag before assigning.
            updateCart(value)
            // Posted reversed because addProduct appends new lines at the end, so observers get
            // the newest line first; postValue can be called from any thread.
            productsLiveData.postValue(field.reversed())
        }
    override fun setProducts(products: List<CartItem>) {
        this.products = products
    }

    override var itemsCount: Int = 0
        set(count) {
            field = count
            itemsCountLiveData.postValue(count)
        }
    override var subtotal: BigDecimal = BigDecimal.ZERO
        set(subtotal) {
            field = subtotal
            subtotalLiveData.postValue(subtotal)
        }

    /**
     * Cancels any running promo engine update before starting a new one; an empty cart or a disabled
     * promo engine sets the products directly.
     */
    fun setCartAndNotifyPromoEngine(
            newCartItems: List<CartItem>,
            coroutineExceptionHandler: CoroutineExceptionHandler? = null,
            coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // Only the job of the latest request keeps running; an earlier one still active is
        // cancelled first.
        if (job?.isActive == true) job?.cancel()
        // An empty list is always assigned directly, even with the promo engine enabled, so
        // clearing the cart takes effect at once.
        if (newCartItems.isNotEmpty() && PromoEngineRepository.isEnabled()) {

            val handler = coroutineExceptionHandler
                    ?: CartRepositorySetCartAndNotifyPromoEngineExceptionHandler(CoroutineExceptionHandler.Key)
            job = CoroutineScope(coroutineDispatcher + handler).launch(block = CartRepositorySetCartAndNotifyPromoEngineBlock(newCartItems))
        } else {
            products = newCartItems
        }
    }

    override suspend fun initCart() {
        fetchCart()

        val cartProductsStored = PreferencesHelper.getInstance().cartItems

        // clear() empties the cart, replacing any list that fetchCart has already assigned
        // directly.
        if (cartProductsStored == null) {
            clear()

            return
        }

        try {
            val productIds = cartProductsStored.map { cartItem -> cartItem.productId }
            val products = ShopifyProductsDataSource.findProductsById(productIds)

            // Products and variants are matched by comparing their ids as strings; mapNotNull
            // keeps only the non-null results of safeLet.
            val cartItems = cartProductsStored.mapNotNull { persistableCartItem ->
                val product = products.find { product -> product.id.toString() == persistableCartItem.productId }
                val variant = product?.getVariantsObjects()?.find { variant -> variant.id.toString() == persistableCartItem.variantId }
                safeLet(product, variant, CartRepositoryInitCartBlock(persistableCartItem))
            }

            // A restored cart is not a change: it is not pushed back to the consistent cart
            updateCartItems(cartItems, shouldPushCart = false)
        } catch (e: Exception) {
            // Failures are only logged, so the cart keeps whatever fetchCart set.
            Logger.logError("RetrieveStoredCart", e.localizedMessage, e)
        }
    }

    override suspend fun fetchCart() {
        if (!ConsistentCartDataSource.isEnabled()) return
        // Without a user email nothing is fetched, and a null result from the data source leaves
        // the cart unchanged.
        val userEmail = UserRepository.getUserEmail() ?: return

        ConsistentCartDataSource.fetchConsistentCart(userEmail)?.let { items ->
            updateCartItems(items, shouldPushCart = false)
        }
    }

    override suspend fun pushCart() {
        if (!ConsistentCartDataSource.isEnabled()) return

        // Pushes the full in-memory list, including free gifts, unlike the preference copy, which
        // drops them.
        UserRepository.getUserEmail()?.let { email ->
            ConsistentCartDataSource.pushConsistentCart(email, products)
        }
    }

    override suspend fun addProduct(product: CartItem, analyticsParams: CartAnalyticsParams) {
        // Matching needs CartItem equality and the same free-gift flag, so a free gift and a paid
        // copy of the same item stay as separate lines.
        val productInCart = products.firstOrNull { it == product && product.isFreeGift == it.isFreeGift }

        if (productInCart == null) {
            // Verify if the cart line items count goes over the 250 limit, which results on an error.
            if (products.size.orZero() >= 250) {
                throw UserException(resourceRepository.getString(R.string.reach_max_cart_line_items_error_message, 250))
            }

            setCartAndNotifyPromoEngine(products + product)
            AnalyticsHelper.newInstance().logAddedToCart(product.product, product.variant, analyticsParams, cartRepository = this)
        } else {
            // The count is changed in place on the shared item, and the same list is passed on
            // again so that updateCart recomputes totals and storage.
            productInCart.count += 1
            setCartAndNotifyPromoEngine(products)
            AnalyticsHelper.newInstance().logIncreasedCartItemQuantity(product.product, product.variant, analyticsParams, cartRepository = this)
        }
    }

    override suspend fun addItemCount(product: CartItem, analyticsParams: CartAnalyticsParams, coroutineExceptionHandler: CoroutineExceptionHandler?) {
        product.count += 1
        setCartAndNotifyPromoEngine(products, coroutineExceptionHandler)
        AnalyticsHelper.newInstance().logIncreasedCartItemQuantity(product.product, product.variant, analyticsParams, cartRepository = this)
    }

    override suspend fun decreaseItemCount(product: CartItem, coroutineExceptionHandler: CoroutineExceptionHandler?) {
        // A line whose count drops from 1 to 0 is filtered out; the filter checks every line, so
        // any other line below 1 is dropped too.
        product.count -= 1
        val newList = products.filter { product -> product.count >= 1 }
        setCartAndNotifyPromoEngine(newList, coroutineExceptionHandler)
        AnalyticsHelper.newInstance().logProductRemoved(product.product, product.variant, cartRepository = this, count = 1 /* Only removed one */)
    }

    override suspend fun removeItem(cartItem: CartItem?, coroutineExceptionHandler: CoroutineExceptionHandler?) {
        // When the item is not in the cart, removeCartItem returns null and the cart is not
        // updated.
        cartItem?.let { safeCartItem ->
            removeCartItem(safeCartItem)?.let { cartItemsWithRemovedItem ->
                setCartAndNotifyPromoEngine(cartItemsWithRemovedItem, coroutineExceptionHandler)
            }

            AnalyticsHelper.newInstance().logProductRemoved(
                    product = safeCartItem.product,
                    variant = safeCartItem.variant,
                    cartRepository = this,
                    // Send safeCartItem.count, instead of just 1, because the whole clause of this item has been removed, not only one item.
                    count = safeCartItem.count
            )
        }
    }

    override fun updateOutOfStockQuantities(products: List<CartItem>){
        // This is the current list itself, not a copy, so matching lines get their counts changed
        // in place.
        val newProducts = this.products
        // See if there are out of stock items in the cart.
        products.forEach { updatedCartItem ->
            newProducts.firstOrNull { it == updatedCartItem }?.count = updatedCartItem.count
        }

        setCartAndNotifyPromoEngine(newProducts)
    }

    override fun updateCartItems(products: List<CartItem>, shouldPushCart: Boolean) {
        this.shouldPushCart = shouldPushCart
        setCartAndNotifyPromoEngine(products)
        // With the promo engine, the products are set at the end of its job
        job?.takeIf { it.isActive }?.invokeOnCompletion { this.shouldPushCart = true } ?: run { this.shouldPushCart = true }
    }

    override fun replaceCartItem(cartItem: CartItem, newCartItem: CartItem) {
        if (cartItem == newCartItem) return

        // A replacement not yet in the cart takes the old line's position; if the old line is not
        // found, nothing changes.
        if (!products.contains(newCartItem)) {
            val finalCartItems = products.toMutableList()
            val index = finalCartItems.indexOfFirst { it == cartItem }

            if (index != -1) {
                finalCartItems[index] = newCartItem
                setCartAndNotifyPromoEngine(finalCartItems)
            }
        } else {
            // If cartItem is not in the cart, the current products are merged as they are.
            val items = removeCartItem(cartItem) ?: products
            // Example: the cart already holds a line equal to newCartItem with count 2 and
            // newCartItem has count 3, so that line ends up with count 5.
            setCartAndNotifyPromoEngine(mergeWithExistingDuplicatedItem(items, newCartItem))
        }
    }

    override fun clear() {
        products = listOf()
    }

    /**
     * This custom attributes would be applied to all existing products.
     */
    override suspend fun addCustomAttributeToAllProducts(key: String, value: String) {
        products.forEach { cartItem ->
            cartItem.customAttributes = cartItem.customAttributes + (key to value)
        }

        // Calls updateCart directly instead of the setter, so the products LiveData is not posted
        // and the promo engine is not notified; storage and totals are still refreshed.
        updateCart(products)
        CheckoutRepository.updateCheckoutItemsIfNeeded(products)
    }

    private fun updateCart(products: List<CartItem>) {
        PreferencesHelper.getInstance().cartItems = getPersistableCartItems(products).map { it.getAsPersistableCartItem() }
        // An empty list gives a count of 0 and a subtotal of BigDecimal.ZERO.
        itemsCount = products.sumOf { it.count }
        subtotal = products.fold(BigDecimal.ZERO) { acc, cartItem -> acc.add(cartItem.subtotal) }

        // Launched in a new scope on the main dispatcher each time, so several launches can run at
        // the same time.
        if (shouldPushCart) CoroutineScope(Dispatchers.Main).launch(block = CartRepositoryUpdateCartBlock())
    }

    private fun removeCartItem(cartItem: CartItem): List<CartItem>? {
        val items = products.toMutableList()

        // remove drops only the first element equal to cartItem; null tells callers that nothing
        // was found.
        return if (items.remove(cartItem)) items.toList() else null
    }

    /**
     * Adds the count of the duplicated item to the matching item already in the list.
     */
    private fun mergeWithExistingDuplicatedItem(newCartItems: List<CartItem>, duplicatedCartItem: CartItem): List<CartItem> {
        // Both lookups return the same first equal element, so its count grows by the count of the
        // duplicated item.
        newCartItems.firstOrNull { it == duplicatedCartItem }?.count = (newCartItems.firstOrNull { it == duplicatedCartItem }?.count ?: 0) + duplicatedCartItem.count

        return newCartItems
    }

    /**
     * Free gift cart items are not persisted.
     */
    private fun getPersistableCartItems(products: List<CartItem>): List<CartItem> {
        // Carts rebuilt by initCart from preferences therefore contain no free-gift lines.
        return products.filter { !it.isFreeGift }
    }
}
