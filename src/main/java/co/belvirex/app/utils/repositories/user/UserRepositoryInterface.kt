/*
 * Contract for the user's customer session: token and e-mail accessors, suspend calls to create,
 * authenticate and fetch the customer and its orders, and to reset a password, plus a one-shot
 * event on account creation.
 */
package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.helpers.SingleLiveEvent
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront.Customer
import com.shopify.buy3.Storefront.Order
import com.shopify.buy3.Storefront.Product

/**
 * The Shopify customer account of the user
 */
interface UserRepositoryInterface {

    fun getAccountCreatedLiveEvent(): SingleLiveEvent<Unit>

    fun getUserToken(): UserToken?
    fun setUserToken(value: UserToken?)

    fun getUserEmail(): String?
    fun setUserEmail(value: String?)

    fun isUserLoggedIn(): Boolean

    /**
     * Always requires an AccountCreateSource and a Product, and its result is non-null, unlike
     * authenticateUser's nullable one.
     */
    suspend fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        source: AccountCreateSource,
        sourceProduct: Product
    ): Customer

    suspend fun authenticateUser(email: String, password: String): Customer?

    suspend fun getUser(): Customer?

    suspend fun getUserId(): String?

    suspend fun getUserOrders(): List<Order>?

    fun clear()

    fun needsJWT(): Boolean

    suspend fun resetUserPassword(email: String)
}
