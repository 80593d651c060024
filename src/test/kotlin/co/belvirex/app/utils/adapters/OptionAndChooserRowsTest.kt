/*
 * Renders the quick-product sheet's option rows and the chooser adapters for payment, shipping
 * method, shipping rate and subscription, then reads back what was bound. The option test builds a
 * view model already opened on the catalog product's first variant, hands its option list to the
 * adapter, and follows taps through to the view model's price. The chooser test calls getView
 * directly with a throwaway parent, so no list is laid out. plainActivity sets the shop currency
 * to USD, which the formatted prices depend on, and tearDown clears the shop and app
 * configuration.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.databinding.ItemPaymentOptionBinding
import co.belvirex.app.databinding.ItemProductOptionBinding
import co.belvirex.app.databinding.ItemQuickAddOptionsCategoryBinding
import co.belvirex.app.databinding.ItemShippingOptionBinding
import co.belvirex.app.databinding.ItemSubscriptionOptionBinding
import co.belvirex.app.models.checkout.Money
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductViewModel
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.loadApp
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OptionAndChooserRowsTest {

    /** The quick sheet's view model as a sheet opens it on a product and variant. */
    class OpenedSheetViewModel(product: Storefront.Product, variant: Storefront.ProductVariant) : QuickOpenProductViewModel() {
        /**
         * The order matters, as it does in a sheet: setting the product builds its options, then
         * the variant is selected.
         */
        init {
            setupProduct(product)
            updateSelectedVariant(product, variant)
        }
    }

    @After
    fun tearDown() {
        BelvirexConfiguration.app = null
        BelvirexConfiguration.shop = null
    }

    @Test
    fun optionRowsShowValuesMarkUnavailableOnesAndTapsReachTheViewModel() {
        // Default app configuration; the chooser test runs without calling loadApp.
        loadApp()
        val activity = plainActivity()
        val product = catalogProduct()
        val viewModel = OpenedSheetViewModel(product, product.variants.edges[0].node)
        // The option list is taken straight from the view model's live data; the !! relies on the
        // init block having already filled it.
        val list = activity.show(QuickOpenProductOptionAdapter(viewModel).apply { productOptions = viewModel.productOptionsLiveData.value!! })

        val category = ItemQuickAddOptionsCategoryBinding.bind(list.getChildAt(0))
        assertEquals("Select your size", category.titleLabel.text.toString())
        val values = (0 until category.recyclerView.childCount).map { ItemProductOptionBinding.bind(category.recyclerView.getChildAt(it)) }
        assertEquals(listOf("S", "M", "L"), values.map { it.filterTitle.text.toString() })
        // Only M is marked, matching the catalog product's default stock: S and L available, M
        // not.
        assertEquals(listOf(false, true, false), values.map { it.unavailableOptionView.visibility == View.VISIBLE })

        // M is sold out in every variant: nothing to jump to; L is selected
        tap(values[1].root)
        // Tapping the sold-out M leaves the S variant selected. The price template "2$i.00" gives
        // 20.00, 21.00 and 22.00 for S, M and L.
        assertEquals("20.00", viewModel.productPriceLiveData.value?.variantPrice.toString())
        // Tapping L selects the third variant, whose price is 22.00.
        tap(values[2].root)
        assertEquals("22.00", viewModel.productPriceLiveData.value?.variantPrice.toString())
    }

    @Test
    fun chooserRowsShowTheirItems() {
        val activity = plainActivity()
        val parent = FrameLayout(activity)

        // A null convertView makes the adapter inflate a new row, which the binding then checks
        // against the layout.
        val payment = ItemPaymentOptionBinding.bind(PaymentOptionsAdapter(activity, arrayOf(PaymentType.PAY_PAL)).getView(0, null, parent))
        assertEquals(activity.getString(PaymentType.PAY_PAL.labelResource), payment.paymentLabel.text.toString())
        assertNotNull(payment.paymentIcon.drawable)

        // Position 1 of ShippingSelection.values() is expected to be SHIP_TO_STORE.
        val shipping = ItemShippingOptionBinding.bind(ShippingOptionsAdapter(activity, ShippingSelection.values()).getView(1, null, parent))
        assertEquals(listOf(activity.getString(ShippingSelection.SHIP_TO_STORE.titleResource), activity.getString(ShippingSelection.SHIP_TO_STORE.messageResource)),
            listOf(shipping.shippingTitleLabel.text.toString(), shipping.shippingSubtitleLabel.text.toString()))
        assertNotNull(shipping.shippingIcon.drawable)

        val rates = arrayOf(ShippingRate("standard", Money("5.00", "USD"), "Standard"), ShippingRate("express", Money("15.00", "USD"), "Express"))
        // The selected rate is built from its first field only, yet the Express row is expected to
        // show as checked.
        val rateAdapter = ShippingRateOptionsAdapter(activity, rates, ShippingRate("express"))
        val rateRows = (0..1).map { rateAdapter.getView(it, null, parent) as CheckedTextView }
        // Each rate row reads as title, " - ", then the price formatted in the shop currency.
        assertEquals(listOf("Standard - $5.00" to false, "Express - $15.00" to true), rateRows.map { it.text.toString() to it.isChecked })

        val subscriptionAdapter = SubscriptionOptionsAdapter(activity, listOf(RechargeSubscriptionOption(PurchaseType.ONE_TIME, "$20.00"),
            RechargeSubscriptionOption(PurchaseType.SUBSCRIPTION, "$20.00", "$18.00", RechargeOrderIntervalUnit.WEEK, 2, 10.0)))
        val (oneTime, subscription) = (0..1).map { ItemSubscriptionOptionBinding.bind(subscriptionAdapter.getView(it, null, parent)) }
        // The one-time row hides the subscription view and shows a single price.
        assertEquals(listOf("One-time purchase", "$20.00", "true"),
            listOf(oneTime.frequencyText.text, oneTime.price.text, oneTime.subscriptionView.visibility == View.GONE).map { it.toString() })
        // The subscription row builds its frequency from interval 2 and the WEEK unit, shows the
        // 10.0 discount as "Save 10%", and puts the discounted price before the original.
        assertEquals(listOf("Subscribe every 2 weeks", "Save 10%", "$18.00 $20.00"),
            listOf(subscription.frequencyText.text.toString(), subscription.subscriptionView.getText(), subscription.price.text.toString()))
    }
}
