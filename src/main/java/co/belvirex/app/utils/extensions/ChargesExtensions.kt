/*
 * Keeps charges that have any line item with the given subscription id; a null id matches null.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.models.recharge.Charge

fun List<Charge>.filterBySubscriptionId(id: Int?): List<Charge> {
    return filter { charge ->
        charge.lineItems.any { lineItem ->
            lineItem.subscriptionId == id
        }
    }
}
