/*
 * Handles a successful address fetch by caching the full list on RechargeRepository. It then
 * reports the entry whose id equals addressId, or reports a not-found error.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.checkout.CheckoutAddress

class RechargeRepositoryGetAddressSuccessHandler(
    private val addressId: Int,
    private val success: (CheckoutAddress) -> Unit,
    private val failure: ((Throwable) -> Unit)?
) : (List<CheckoutAddress>) -> Unit {
    override fun invoke(addresses: List<CheckoutAddress>) {
        RechargeRepository.addresses = addresses
        // find returns the first match, so duplicate ids resolve to the earlier entry, and an
        // empty list ends in failure.
        val addressEntity = addresses.find { address ->
            address.id == addressId
        }
        when {
            addressEntity != null -> {
                success.invoke(addressEntity)
            }
            else -> {
                // The list was already cached above, even on this path. With a null failure
                // callback the miss is dropped silently.
                failure?.invoke(Exception("Subscription address not found"))
            }
        }
    }

}
