/*
 * Contract for free-gift discounts: checks a discount code, applies it to a checkout, and emits
 * one-shot removal messages.
 */
package co.belvirex.app.utils.repositories.freegift

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.helpers.SingleLiveEvent

interface FreeGiftRepositoryInterface {
    val freeGiftRemovedMessageLiveData: SingleLiveEvent<String>
    fun shouldAddFreeGift(discountCode: String): Boolean
    suspend fun addFreeGiftDiscountCode(discountCode: String, checkout: Checkout): Checkout
}
