/*
 * Describes a Storefront mutation that chooses the shipping line on one checkout from the given
 * rate handle, for a caller to pass in when it builds the mutation query.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout

import co.belvirex.app.utils.extensions.fragmentForCheckout
import co.belvirex.app.utils.extensions.fragmentForError

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

internal class CheckoutQueriesUpdateShippingRateQueryDefinition(
    private val checkoutID: ID,
    private val shippingRateHandle: String
) : Storefront.MutationQueryDefinition {
    override fun define(query: Storefront.MutationQuery) {
        // The rate handle goes to the mutation unchanged, and the payload selects the same error
        // and checkout fragments.
        query.checkoutShippingLineUpdate(checkoutID, shippingRateHandle) { payload ->
            payload
                .checkoutUserErrors { fragmentForError(it) }
                .checkout { fragmentForCheckout(it) }
        }
    }
}
