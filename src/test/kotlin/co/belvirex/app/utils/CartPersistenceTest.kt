/*
 * Checks that setting CartRepository.products writes the cart to the preferences in the form the
 * next launch reads back. It also checks that a stored line turns back into the original item.
 */
package co.belvirex.app.utils

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeDiscountType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartPersistenceTest {

    @After
    fun tearDown() {
        clearCart()
    }

    @Test
    fun cartRoundTripsThroughThePreferences() {
        // A subscription line, so the Recharge settings must survive the round trip too.
        val recharge = RechargeProduct(id = "9", discountType = RechargeDiscountType.PERCENTAGE, discountAmount = 10.0,
            orderIntervalUnit = RechargeOrderIntervalUnit.WEEK, intervalFrequencyOptions = listOf(2, 4),
            selectedPurchaseType = PurchaseType.SUBSCRIPTION)
        val item = CartItem(product(1), variant(11), count = 2, customAttributes = mapOf("Engraving" to "A.B.", "_ds" to "1;2;3;deal"),
            rechargeProduct = recharge)
        CartRepository.products = listOf(item, CartItem(product(77), variant(), isFreeGift = true))

        // read back as the next launch's initCart reads it: free gifts and promo attributes are not kept
        val stored = PreferencesHelper.getInstance().cartItems!!
        // Only the first item is stored, by product and variant ids with its count; the free gift
        // and the _ds attribute are dropped.
        assertEquals(listOf(PersistableCartItem(gid("Product", 1), gid("ProductVariant", 11), 2, mapOf("Engraving" to "A.B."), recharge)), stored)
        // Only ids are stored, so asCartItem needs the product and variant supplied.
        assertEquals(item, stored.single().asCartItem(item.product, item.variant))
    }
}
