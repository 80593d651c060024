/*
 * Wraps the Shopify Storefront customer-account queries and mutations behind callbacks. Each
 * method builds a request with UserQueries and passes it to ShopifyHelper together with a response
 * handler and an error handler. The response handler turns the response into a call to success or
 * to failure. The object keeps no state between calls, so the methods may be called in any order.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.getFirstUserError
import co.belvirex.app.utils.extensions.shopify.getMessageRes
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.UserException
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import org.joda.time.DateTime

object UserDataSource: UserDataSourceInterface {

    override fun authenticateUser(
        email: String,
        password: String,
        success: (tokenCreatePair: Pair<String, DateTime>) -> Unit,
        failure: (Exception) -> Unit
    ) {
        val mutation = UserQueries.authenticateUserQuery(
            Storefront.CustomerAccessTokenCreateInput(
                email,
                password
            )
        )
        ShopifyHelper.mutationObservableCall(mutation, {
            val createToken = it.customerAccessTokenCreate?.customerAccessToken?.accessToken
            val expiresAt = it.customerAccessTokenCreate?.customerAccessToken?.expiresAt

            // Success needs both the token and its expiry. If either is missing, failure gets the
            // first customer user error as a UserException built from a message resource, or a
            // bare Exception when there is no such error.
            safeLet(createToken, expiresAt) { token, expiration ->
                success(Pair(token, expiration))
            } ?: failure(
                it.customerAccessTokenCreate?.customerUserErrors?.firstOrNull()?.let { error ->
                    UserException(messageRes = error.getMessageRes())
                } ?: Exception()
            )

        }, {
            // Errors from the request itself are wrapped in a UserException that carries only
            // their localized message text.
            failure(UserException(it.localizedMessage))
        })
    }

    override fun fetchCustomer(
        token: String,
        success: (Storefront.Customer) -> Unit,
        failure: (GraphError) -> Unit
    ) {
        ShopifyHelper.observableCall(
            UserQueries.queryForCustomer(token),
            { response ->
                val customer = response.customer

                if (customer != null) {
                    success(customer)
                } else {
                    // A response with no customer is still reported as a GraphError, so callers
                    // get one failure type here.
                    failure(GraphError.Unknown())
                }

            },
            failure
        )
    }

    override fun fetchOrders(
        customerAccessToken: String,
        success: (orders: List<Storefront.Order>?) -> Unit,
        failure: (GraphError) -> Unit
    ) {
        ShopifyHelper.observableCall(UserQueries.customerOrdersQuery(customerAccessToken), { response ->
            val customer = response.customer
            // A missing customer or order connection gives success a null list rather than calling
            // failure. Empty edges give an empty list.
            success(
                customer?.orders?.edges?.map {
                    it.node
                }
            )
        }, failure)
    }

    override fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        success: (customer: Storefront.Customer) -> Unit,
        failure: (Exception) -> Unit
    ) {
        val customerInput = Storefront.CustomerCreateInput(email, password)
            .setFirstName(firstName)
            .setLastName(lastName)

        ShopifyHelper.mutationObservableCall(
            UserQueries.createCustomerQuery(customerInput),
            {
                // let returns the Unit result of success, so the null check holds only when no
                // customer came back. Success and failure therefore never both fire.
                if (it.customerCreate?.customer?.let {
                        success(it)
                    } == null) {
                    // When there is no user error, a bare Exception is passed so that failure is
                    // still called.
                    failure(
                        it.customerCreate?.customerUserErrors?.getFirstUserError()?.let { error ->
                            UserException(error)
                        } ?: Exception()
                    )
                }
            },
            {
                failure(UserException(it.localizedMessage))
            }
        )
    }

    override fun resetPassword(
        email: String,
        success: (Boolean) -> Unit,
        failure: (Exception) -> Unit
    ) {
        ShopifyHelper.mutationObservableCall(
            UserQueries.resetPasswordQuery(email),
            {
                // Success needs customerRecover to be present with a null or empty error list. A
                // missing customerRecover makes the chain null, and orFalse routes that case to
                // failure.
                if (it.customerRecover?.customerUserErrors?.isNullOrEmpty().orFalse()) {
                    success(true)
                } else {
                    // The message can be null here when customerRecover itself was absent.
                    failure(UserException(it.customerRecover?.customerUserErrors?.firstOrNull()?.message))
                }
            },
            {
                // Unlike the other mutations, the request error is passed through without being
                // wrapped in a UserException.
                failure(it)
            }
        )
    }

}
