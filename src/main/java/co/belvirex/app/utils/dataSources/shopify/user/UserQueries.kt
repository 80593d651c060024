/*
 * Builds Shopify Storefront GraphQL requests for customer accounts: sign-up, sign-in token
 * creation, profile lookup, recent orders and password recovery. Each function only assembles a
 * query tree whose selected fields come from fragment extension functions; sending it is left to
 * the caller. Every mutation also selects customerUserErrors so validation failures arrive in the
 * same response.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import co.belvirex.app.utils.extensions.fragmentForCustomer
import co.belvirex.app.utils.extensions.fragmentForCustomerUserError
import co.belvirex.app.utils.extensions.fragmentForOrder
import co.belvirex.app.utils.extensions.fragmentForToken
import co.belvirex.app.utils.extensions.fragmentToCreateCustomer
import com.shopify.buy3.Storefront

object UserQueries {

    /**
     * The new customer's fields use fragmentToCreateCustomer, a different selection from the
     * fragmentForCustomer used by queryForCustomer.
     */
    fun createCustomerQuery(
        input: Storefront.CustomerCreateInput,
    ): Storefront.MutationQuery =
        Storefront.mutation { mutationQuery ->
            mutationQuery.customerCreate(input) { queryRoot ->
                queryRoot.customer {
                    it.fragmentToCreateCustomer()
                }
                    .customerUserErrors { it.fragmentForCustomerUserError() }
            }
        }

    /**
     * The access token this mutation returns is the string that queryForCustomer and
     * customerOrdersQuery take as input.
     */
    fun authenticateUserQuery(
        input: Storefront.CustomerAccessTokenCreateInput,
    ): Storefront.MutationQuery =
        Storefront.mutation { mutation ->
            mutation.customerAccessTokenCreate(input) { customer ->
                customer.customerAccessToken {
                    it.fragmentForToken()
                }
                    .customerUserErrors { it.fragmentForCustomerUserError() }
            }
        }

    fun queryForCustomer(token: String): Storefront.QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.customer(token) {
                it.fragmentForCustomer()
            }
        }

    /**
     * Only edge nodes are selected, not page info or cursors, so callers cannot page past these
     * ten orders.
     */
    fun customerOrdersQuery(customerAccessToken: String): Storefront.QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.customer(customerAccessToken) { query ->
                query.orders({ arg ->
                    arg.first(10) // get last 10 records
                        .reverse(true) // set to true to fetch the most recent items first
                }) { orders ->
                    orders.edges { edges ->
                        edges.node {
                            it.fragmentForOrder()
                        }
                    }
                }
            }
        }

    /**
     * Only errors are selected, so an empty error list is the sole sign of success in the
     * response.
     */
    fun resetPasswordQuery(email: String): Storefront.MutationQuery =
        Storefront.mutation { mutation ->
            mutation.customerRecover(email) { customer ->
                customer.customerUserErrors { it.fragmentForCustomerUserError() }
            }
        }
}
