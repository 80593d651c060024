/*
 * Covers price formatting in the shop currency, cart line identity and subtotals, promo discounts
 * stored in cart attributes, Recharge subscription pricing, and the promo-banner price a TextView
 * shows. Shopify objects are not fetched: root parses small JSON snippets with the Storefront
 * response types. The currency sits in the global BelvirexConfiguration.shop, which shopIn sets
 * and tearDown clears, so each test sets the currency it formats with.
 */
package co.belvirex.app.models

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.PromoBannerDiscountType
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeDiscountType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.setProductPrice
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.TopLevelResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class PricesTest {

    /**
     * Wraps the snippet under a "data" key, as a GraphQL response holds it, and returns the typed
     * query root; the __typename field in each node lets the caller cast it to Product or
     * ProductVariant.
     */
    private fun root(data: String) =
        Storefront.QueryResponse(TopLevelResponse(JsonParser.parseString("{\"data\":$data}").asJsonObject)).data

    /**
     * Builds a shop that has nothing but a payment currency code.
     */
    private fun shopIn(currency: String) {
        BelvirexConfiguration.shop = root("""{"shop":{"paymentSettings":{"currencyCode":"$currency"}}}""").shop
    }

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh product.
     */
    private val product = root("""{"node":{"__typename":"Product","id":"gid://shopify/Product/1","handle":"tee","title":"Tee"}}""").node as Storefront.Product

    /**
     * Only the variant id and price change between calls; equality checks below show that the id
     * counts and the price does not.
     */
    private fun variant(id: Int, price: String) =
        root("""{"node":{"__typename":"ProductVariant","id":"gid://shopify/ProductVariant/$id","title":"S","priceV2":{"amount":"$price","currencyCode":"USD"}}}""").node as Storefront.ProductVariant

    @After
    fun tearDown() {
        // Clears the currency so it cannot reach the next test.
        BelvirexConfiguration.shop = null
    }

    @Test
    fun pricesAreFormattedInTheShopCurrency() {
        BelvirexConfiguration.shop = null
        // With no shop there is no currency, and asCurrency returns null.
        assertNull(BigDecimal("12.5").asCurrency())
        shopIn("USD")
        // Amounts are padded to two decimals: 12.5 becomes $12.50.
        assertEquals("$12.50", BigDecimal("12.5").asCurrency())
        shopIn("ILS")
        assertEquals("₪ 12.50", BigDecimal("12.5").asCurrency())
        shopIn("AED")
        // 12.345 shows as 12.35 here, with the currency code and a space in front.
        assertEquals("AED 12.35", BigDecimal("12.345").asCurrency())
    }

    @Test
    fun cartItemIdentityAndPrices() {
        val item = CartItem(product, variant(11, "20.00"), count = 3)
        // Price and count are ignored: the same variant id at 25.00 with the default count equals
        // the 3 × 20.00 line.
        assertEquals(item, CartItem(product, variant(11, "25.00")))
        assertNotEquals(item, CartItem(product, variant(12, "20.00")))
        // An attached Recharge product makes otherwise equal lines differ.
        assertNotEquals(item, CartItem(product, variant(11, "20.00"), rechargeProduct = RechargeProduct(id = "1")))
        assertEquals(true, item.equals(product, "11"))
        // 3 × 20.00 = 60.00, keeping two decimal places.
        assertEquals(BigDecimal("60.00"), item.subtotal)
        // YM promo: the discounted line price is spread over the items; Diff promo: cents of the line
        item.customAttributes = mapOf("_discounted_price" to "45.00", "_discounts" to "d1;Spring sale;;;d2;VIP")
        assertEquals(15.0, item.getDiscountedPrice()!!.toDouble(), 0.001)
        assertEquals("Spring sale\nVIP", item.discountMessage)
        // Values are in cents: 6000 − 1500 = 4500, the line's discounted price, and 4500 cents / 3
        // items = 15.00 each.
        item.customAttributes = mapOf("_ds" to "6000;1500;4500;Diff deal")
        assertEquals(15.0, item.getDiscountedPrice()!!.toDouble(), 0.001)
        assertEquals("Diff deal", item.discountMessage)
        item.customAttributes = mapOf("_ds" to "6000;1500;4500") // no message part
        assertNull(item.discountMessage)
        // The persistable form carries none of the attributes set in this test.
        assertEquals(mapOf<String, String>(), item.getAsPersistableCartItem().customAttributes)
    }

    @Test
    fun rechargeProductDiscountsAndIntervals() {
        shopIn("USD")
        // Deserialized from a raw map, the way a backend response hands it over.
        val recharge = RechargeProduct.deserialize(hashMapOf(
            "shopify_product_id" to 1L,
            "discount_amount" to 10,
            "discount_type" to "percentage",
            "subscription_defaults" to hashMapOf<String, Any?>(
                "order_interval_unit" to "week",
                "storefront_purchase_options" to "subscription_and_onetime",
                "order_interval_frequency_options" to arrayListOf("2", "4"),
                "order_day_of_month" to 40
            )
        ))
        assertEquals(RechargeDiscountType.PERCENTAGE, recharge.discountType)
        assertEquals(RechargeOrderIntervalUnit.WEEK, recharge.orderIntervalUnit)
        // Of the defaults, only the day of the month is kept, and the 40 given for it comes back
        // as null.
        assertEquals(listOf("order_day_of_month" to null), recharge.subscriptionDefaults)
        val item = CartItem(product, variant(11, "20.00"), count = 2, rechargeProduct = recharge)
        val options = recharge.getSubscriptionOptions(item)
        // "subscription_and_onetime" gives one one-time option followed by one subscription option
        // per frequency.
        assertEquals(listOf(PurchaseType.ONE_TIME, PurchaseType.SUBSCRIPTION, PurchaseType.SUBSCRIPTION), options.map { it.purchaseType })
        assertEquals(listOf(null, 2, 4), options.map { it.orderInterval })
        // 10% off the 20.00 variant price is $18.00 per item.
        assertEquals("$18.00", options[1].discountedPrice)
        // Until a purchase type is selected, the subtotal is the list price: 2 × 20.00.
        assertEquals(BigDecimal("40.00"), item.subtotal)
        recharge.selectedPurchaseType = PurchaseType.SUBSCRIPTION
        // With a subscription selected the 10% applies: 40 × 0.9 = 36.
        assertEquals(36.0, item.subtotal.toDouble(), 0.001)
        recharge.discountAmount = 0.0 // a subscription without a discount costs the list price
        assertEquals(40.0, item.subtotal.toDouble(), 0.001)
    }

    @Test
    fun promoBannerPriceIsShownOnlyBelowTheCompareAtPrice() {
        shopIn("USD")
        // Renders the price of a one-variant product priced 50.00, with an optional compare-at
        // price, under the given promo discount, and returns the text shown.
        fun shown(compareAt: String?, type: PromoBannerDiscountType?, amount: Double?): String {
            // Spliced into the variant JSON; it is empty when there is no compare-at price.
            val compare = compareAt?.let { ""","compareAtPriceV2":{"amount":"$it","currencyCode":"USD"}""" } ?: ""
            val product = root("""{"node":{"__typename":"Product","id":"gid://shopify/Product/2","variants":{"edges":[{"node":
                {"id":"gid://shopify/ProductVariant/21","priceV2":{"amount":"50.00","currencyCode":"USD"}$compare}}]}}}""").node as Storefront.Product
            val view = TextView(ApplicationProvider.getApplicationContext())
            view.setProductPrice(product, promoBannerConfig = PromoBannerConfig("", 0, 0, null, type, amount, PromoBannerPosition.ABOVE_TITLE))
            return view.text.toString()
        }
        // 20% off 50.00 gives 40.00, shown next to the 60.00 compare-at price.
        assertEquals("$40.00 $60.00", shown("60.00", PromoBannerDiscountType.PERCENTAGE_DISCOUNT, 20.0))
        // 50.00 − 5.00 = 45.00.
        assertEquals("$45.00 $60.00", shown("60.00", PromoBannerDiscountType.MONEY_DISCOUNT, 5.0))
        // A promo price of 70.00 is not below the 60.00 compare-at price, so the 50.00 price
        // stays.
        assertEquals("$50.00 $60.00", shown("60.00", PromoBannerDiscountType.PRICE_DISCOUNT, 70.0))
        // Without a discount type the amount is ignored.
        assertEquals("$50.00 $60.00", shown("60.00", null, 20.0))
        // Without a compare-at price no promo price is shown, only 50.00.
        assertEquals("$50.00", shown(null, PromoBannerDiscountType.PERCENTAGE_DISCOUNT, 20.0))
        // the variant's compare-at price lets the promo apply: it is the one struck through
        val view = TextView(ApplicationProvider.getApplicationContext())
        view.setProductPrice(product, BigDecimal("50.00"), BigDecimal("60.00"),
            PromoBannerConfig("", 0, 0, null, PromoBannerDiscountType.PERCENTAGE_DISCOUNT, 20.0, PromoBannerPosition.ABOVE_TITLE))
        assertEquals("$40.00 $60.00", view.text.toString())
    }
}
