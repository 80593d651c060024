/*
 * Keeps the local cart in step with a remote cart service keyed by email. Pushing sends each item
 * as a variant ID and count, then stores the returned cart number as the sync number. Fetching
 * takes the remote cart only when its number is above that stored one, and builds cart items from
 * variant lookups. Exceptions while calling the service are logged rather than thrown, and fetch
 * then returns null.
 */
package co.belvirex.app.utils.dataSources.consistentcart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.consistentcart.ConsistentCartItem
import co.belvirex.app.models.consistentcart.ConsistentCartRequest
import co.belvirex.app.utils.apiservices.ConsistentCartService
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.utilities.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ConsistentCartDataSource: ConsistentCartDataSourceInterface {
    /**
     * Used when either cart number is absent, so with both absent -1 >= -1 holds and the remote
     * cart is skipped.
     */
    private const val DEFAULT_CART_NUMBER = -1

    override fun isEnabled(): Boolean =
        IntegrationsValues.getIntegration(IntegrationsValues.CONSISTENT_CART)?.enabled ?: false

    override suspend fun pushConsistentCart(email: String, cartItems: List<CartItem>) {
        // Keys are the list positions as strings; for example, the third item goes under "2".
        val itemsMap = hashMapOf<String, ConsistentCartItem>()
        cartItems.forEachIndexed { index, cartItem ->
            itemsMap[index.toString()] = ConsistentCartItem(RawIdHelper.rawId(cartItem.variant).toLong(), cartItem.count)
        }
        try {
            val request = ConsistentCartRequest(email, itemsMap)
            val updatedCart = pushCart(request)
            // Recording the returned number makes a later fetch skip the remote cart until its
            // number rises above this one.
            PreferencesHelper.getInstance().setSyncNumber(updatedCart.number)
        } catch (e: Exception) {
            Logger.logError("ConsistentCartDataSource", "Failed to push consistent cart items", e)
        }
    }

    override suspend fun fetchConsistentCart(email: String): List<CartItem>? {
        try {
            val fetchedCart = getCart(email)
            // For example, stored 5 and remote 7 takes the remote cart, while stored 7 and remote
            // 7 returns null.
            val fetchedCartNumber = fetchedCart.number ?: DEFAULT_CART_NUMBER
            val cartNumber = PreferencesHelper.getInstance().getSyncNumber()
            // Only take the remote cart when it is newer than the last synced one
            if ((cartNumber ?: DEFAULT_CART_NUMBER) >= fetchedCartNumber) {
                return null
            }
            val cartItems = fetchedCart.items?.values?.toList() ?: return null
            // Items without a variant ID are dropped before lookup, and the result follows the
            // order of the returned variants, not the order of the remote items.
            val variants = cartItems.mapNotNull { it.variantId?.let { variantId -> RawIdHelper.toVariantId(variantId) } }.let { ids ->
                ShopifyVariantsDataSource.findVariantsById(ids)
            }
            // Synced once the remote cart is taken
            PreferencesHelper.getInstance().setSyncNumber(fetchedCartNumber)
            return variants.map { variant ->
                val quantity = cartItems.firstOrNull { it.variantId?.toString() == RawIdHelper.rawId(variant) }?.quantity
                CartItem(variant.product, variant, quantity ?: 0)
            }
        } catch (e: Exception) {
            Logger.logError("ConsistentCartDataSource", "Failed to fetch consistent cart items", e)
        }
        return null
    }

    private suspend fun pushCart(cartRequestBody: ConsistentCartRequest) = withContext(Dispatchers.IO) {
        RetrofitHelper.createClient(IntegrationsValues.CONSISTENT_CART.url)
            .create(ConsistentCartService::class.java)
            .pushCart(cartRequestBody)
    }

    private suspend fun getCart(email: String) = withContext(Dispatchers.IO) {
        RetrofitHelper.createClient(IntegrationsValues.CONSISTENT_CART.url)
            .create(ConsistentCartService::class.java)
            .getCart(email)
    }
}
