/*
 * Declares the customer-account operations: sign-in, profile and order lookup, sign-up and
 * password recovery. Results come back through success and failure callbacks rather than return
 * values. The sign-in, sign-up and recovery calls fail with Exception, while the two read queries
 * fail with GraphError.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import org.joda.time.DateTime

interface UserDataSourceInterface {
    fun authenticateUser(
        email: String,
        password: String,
        success: (tokenCreatePair: Pair<String, DateTime>) -> Unit,
        failure: (Exception) -> Unit
    )

    fun fetchCustomer(
        token: String,
        success: (Storefront.Customer) -> Unit,
        failure: (GraphError) -> Unit
    )

    /**
     * A nullable list lets an implementation report "no orders data" apart from an empty order
     * history.
     */
    fun fetchOrders(
        customerAccessToken: String,
        success: (orders: List<Storefront.Order>?) -> Unit,
        failure: (GraphError) -> Unit
    )

    fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        success: (customer: Storefront.Customer) -> Unit,
        failure: (Exception) -> Unit
    )

    fun resetPassword(
        email: String,
        success: (Boolean) -> Unit,
        failure: (Exception) -> Unit
    )
}
