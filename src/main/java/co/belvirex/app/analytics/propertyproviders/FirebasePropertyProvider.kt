/*
 * Builds Android Bundles for Firebase events from the generic analytics parameter map.
 * Single-product events (add, remove and view) write the same item fields twice through
 * buildItemDetailParam: once into a one-element "items" array and once at the bundle root.
 * Checkout and purchase events instead fill "items" from every cart item with
 * buildCartItemDetailParam and put checkout totals at the root with buildCartDetailParam. The
 * class keeps no state, and each call creates fresh bundles.
 */
package co.belvirex.app.analytics.propertyproviders

import android.os.Bundle

import co.belvirex.app.analytics.extensions.getAs
import co.belvirex.app.analytics.extensions.getCartItems
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getCurrencyCode
import co.belvirex.app.analytics.extensions.getDiscountCode
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.extensions.getSearchQuery
import co.belvirex.app.analytics.extensions.getVariant
import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.analytics.models.CheckoutAnalyticsModel
import co.belvirex.app.analytics.models.ProductAnalyticsModel
import co.belvirex.app.analytics.models.VariantAnalyticsModel
import co.belvirex.utilities.extensions.numbers.orZero

class FirebasePropertyProvider {

    /**
     * Add and remove share one builder, so both events carry identical keys for the same map.
     */
    fun buildAddToCartParams(parametersMap: Map<String, Any?>): Bundle {
        return buildCartItemsUpdateParams(parametersMap)
    }

    fun buildRemoveFromCartParams(parametersMap: Map<String, Any?>): Bundle {
        return buildCartItemsUpdateParams(parametersMap)
    }

    fun buildBeginCheckoutParams(parametersMap: Map<String, Any?>): Bundle {
        val parametersBundle = Bundle()

        val checkout = parametersMap.getCheckout()
        val lineItems = parametersMap.getCartItems()
        val currencyCode = parametersMap.getCurrencyCode()

        // Items come from the cart list and totals come from the checkout. The two helpers write
        // disjoint root keys, so neither overwrites the other.
        buildCartItemDetailParam(parametersBundle,
            currencyCode,
            lineItems
        )

        buildCartDetailParam(
            parametersBundle,
            currencyCode,
            checkout
        )

        return parametersBundle
    }

    fun buildPurchaseParams(parametersMap: Map<String, Any?>): Bundle {
        val parametersBundle = Bundle()

        val checkout = parametersMap.getCheckout()
        val lineItems = parametersMap.getCartItems()
        val currencyCode = parametersMap.getCurrencyCode()

        // The id is cut to MAX_PARAM_CHAR_VALUE characters, so a 150-character id keeps its first
        // 100. A missing checkout or id gives an empty string.
        parametersBundle.putString("transaction_id", checkout?.rawId?.take(MAX_PARAM_CHAR_VALUE) ?: "")

        buildCartItemDetailParam(parametersBundle,
            currencyCode,
            lineItems
        )

        buildCartDetailParam(
            parametersBundle,
            currencyCode,
            checkout
        )

        return parametersBundle
    }

    fun buildDiscountAppliedParams(parametersMap: Map<String, Any?>): Bundle {
        val parametersBundle = Bundle()

        // The key is written even when getDiscountCode yields null.
        parametersBundle.putString("promotion_id", parametersMap.getDiscountCode())

        return parametersBundle
    }

    fun buildViewItemParams(parametersMap: Map<String, Any?>): Bundle {
        val parametersBundle = Bundle()
        val product = parametersMap.getProduct()
        val currencyCode = parametersMap.getCurrencyCode()
        // Without a product the bundle is returned empty. Here the price comes from the product,
        // the quantity stays at its default of 1 and no item_variant is written.
        product?.let {
            val itemPrice = product.priceDouble

            // Item detail params
            val itemBundle = Bundle().apply {
                buildItemDetailParam(this, currencyCode, itemPrice, it)
            }
            parametersBundle.putParcelableArray("items", arrayOf(itemBundle))

            // Root params
            buildItemDetailParam(parametersBundle, currencyCode, itemPrice, it)
        }

        return parametersBundle
    }

    fun buildViewSearchResultsParams(parametersMap: Map<String, Any?>): Bundle {
        return Bundle().apply {
            val searchQuery = parametersMap.getSearchQuery()

            putString("search_term", searchQuery)
        }
    }

    /**
     * Helper builder function for both
     * FIREBASE_EVENT_ADD_TO_CART &
     * FIREBASE_EVENT_REMOVE_FROM_CART
     * for their required params.
     */
    private fun buildCartItemsUpdateParams(
        parametersMap: Map<String, Any?>,
    ): Bundle {
        val parametersBundle = Bundle()

        val product = parametersMap.getProduct()
        val currencyCode = parametersMap.getCurrencyCode()
        val variant = parametersMap.getVariant()
        val itemPrice = variant?.priceDouble
        // Quantity is read under the "Quantity" key and falls back to 1 when getAs yields null.
        val quantity = parametersMap.getAs<Int>("Quantity") ?: 1

        // Needs a product. A missing variant still writes the item, but with a null unit price and
        // no item_variant.
        product?.let {
            // Item detail params
            val itemBundle = Bundle().apply {
                buildItemDetailParam(this, currencyCode, itemPrice, it, variant, quantity)
            }
            parametersBundle.putParcelableArray("items", arrayOf(itemBundle))

            // Root params
            buildItemDetailParam(parametersBundle, currencyCode, itemPrice, it, variant, quantity)
        }

        return parametersBundle
    }

    /**
     * Required params for checkout related calls.
     * - checkout is used for checkout level details like total price, product count.
     * - currency is used for the currencyType param.
     */
    private fun buildCartDetailParam(
        bundleInstance: Bundle,
        currency: String?,
        checkout: CheckoutAnalyticsModel?,
    ) {
        // Quantity, price and value are each written only when non-null, so a null checkout leaves
        // only currency. Price is the subtotal, while value is the amount due.
        val productCount = checkout?.productCount
        val totalPrice = checkout?.subTotalPrice
        val paymentDue = checkout?.paymentDueDouble

        bundleInstance.putString("currency", currency)
        productCount?.let { bundleInstance.putLong("quantity", it.toLong()) }
        totalPrice?.let { bundleInstance.putDouble("price", it) }
        paymentDue?.let { bundleInstance.putDouble("value", it) }
    }

    /**
     * Required params for cart item details related calls.
     * - currency is used for the currencyType param.
     * - cartItems contains the list of cart items data, used for the "items" param.
     */
    private fun buildCartItemDetailParam(
        bundleInstance: Bundle,
        currency: String?,
        cartItems: List<CartItemAnalyticsModel>?
    ) {
        // Null cart items give an empty items array rather than leaving the key out.
        val itemsArray: Array<Bundle> = (cartItems ?: emptyList()).map { cartItem ->
            val itemPrice = cartItem.price
            val quantityDecimal = cartItem.count.toBigDecimal()
            // The line total is unit price times count, for example 12.50 × 3 = 37.50, and it goes
            // to both price and value. A missing price falls back through orZero.
            val price = (itemPrice?.times(quantityDecimal)).orZero()

            Bundle().apply {
                putLong("quantity", cartItem.count.toLong())
                putString("currency", currency)
                putDouble("price", price.toDouble())
                putDouble("value", price.toDouble())
                putString("item_id", cartItem.id)
                putString("item_name", cartItem.handle)
                putString("item_variant", cartItem.variantName)
            }
        }.toTypedArray()

        bundleInstance.putParcelableArray("items", itemsArray)
    }

    /**
     * Writes the firebase item details into the given bundle.
     * Called for both root of the bundle and details in the
     * list of items, both require the same params.
     */
    private fun buildItemDetailParam(
        bundleInstance: Bundle,
        currency: String?,
        price: Double?,
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel? = null,
        quantity: Int = 1
    ) {
        // For example, price 19.99 and quantity 2 give 39.98 for both price and value. A null
        // price falls back through orZero.
        val totalPrice = (price?.times(quantity)).orZero()

        bundleInstance.apply {
            putLong("quantity", quantity.toLong())
            putString("currency", currency)
            putDouble("price", totalPrice)
            putDouble("value", totalPrice)
            // item_id is the product id even when a variant is given, because the variant
            // contributes only its name.
            putString("item_id", product.rawId)
            putString("item_name", product.handle)
            variant?.let {
                putString("item_variant", it.name)
            }
        }
    }

    companion object {

        private const val FIREBASE_PARAM_VALUE_REGEX = "[^A-Za-z0-9_]"

        /**
         * Caps the length of transaction_id in buildPurchaseParams.
         */
        private const val MAX_PARAM_CHAR_VALUE = 100

    }

}
