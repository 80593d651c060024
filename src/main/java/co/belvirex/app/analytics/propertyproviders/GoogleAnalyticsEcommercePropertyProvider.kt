/*
 * Turns app analytics parameter maps into Google Analytics ecommerce event hits, each returned as
 * the string map that HitBuilders.EventBuilder.build() produces. Most builders read typed values
 * from the incoming map through extension getters and wrap them in Product, ProductAction or
 * Promotion objects before setting category and action on one EventBuilder. Checkout hits are
 * numbered as steps 1 (created), 2 (shipping) and 3 (payment), followed by a purchase action. A
 * shared private helper copies only non-null fields into a Product. The class keeps no mutable
 * state; its only field is the category name.
 */
package co.belvirex.app.analytics.propertyproviders

import co.belvirex.app.analytics.extensions.getCartItems
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getDiscountCode
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.extensions.getSearchQuery
import co.belvirex.utilities.extensions.numbers.orZero

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.analytics.ecommerce.Promotion

/**
 * Builds Google Analytics ecommerce event hit parameters.
 */
class GoogleAnalyticsEcommercePropertyProvider {

    /**
     * Category shared by every ecommerce hit; buildUIActionEvent uses its own category instead.
     */
    private val ecommerce = "Ecommerce"

    fun buildAddedToCartParams(parametersMap: Map<String, Any>): Map<String, String> {
        val product = parametersMap.getProduct()
        // A missing product still yields a hit, carrying an empty Product whose fields stay unset.
        val productAdded = buildEcommerceProduct(
            productId = product?.rawId,
            productName = product?.title,
            productPrice = product?.priceDouble
        )
        val productAction = ProductAction(ProductAction.ACTION_ADD)
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Add to Cart")
            .setProductAction(productAction)
            .addProduct(productAdded)
            .build()
    }

    fun buildRemovedFromCartParams(parametersMap: Map<String, Any>): Map<String, String> {
        val product = parametersMap.getProduct()
        val productRemoved = buildEcommerceProduct(
            productId = product?.rawId,
            productName = product?.title,
            productPrice = product?.priceDouble
        )
        val productAction = ProductAction(ProductAction.ACTION_REMOVE)
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Remove from Cart")
            .setProductAction(productAction)
            .addProduct(productRemoved)
            .build()
    }

    fun buildCheckoutCreatedParams(parametersMap: Map<String, Any>): Map<String, String> {
        val checkout = parametersMap.getCheckout()
        val cartItems = parametersMap.getCartItems()

        // Created before the loop so each cart item is added as a product before category, action
        // and label are set.
        val ecommerceBuilder = HitBuilders.EventBuilder()

        // map cart items into Google analytics product formats
        cartItems?.forEach {
            val product = Product()
            // Cart items here contribute id and handle as name but no price, unlike purchase hits
            // which also carry a price.
            it.id?.let { product.id = it }
            it.handle?.let { product.name = it }
            ecommerceBuilder.addProduct(product)
        }

        // First step of the checkout funnel; shipping and payment info use steps 2 and 3.
        val productAction = ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(1)
        return ecommerceBuilder
            .setCategory(ecommerce)
            .setAction("Checkout Created")
            .setProductAction(productAction)
            .setLabel("\$" + checkout?.subTotalPrice.orZero())
            .build()
    }

    fun buildDiscountAppliedParams(parametersMap: Map<String, Any>): Map<String, String> {
        val coupon = parametersMap.getDiscountCode()
        val builder = HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Promotion")
        // Without a discount code, the hit carries only category and action.
        coupon?.let {
            builder.addPromotion(Promotion().setName(coupon))
        }
        return builder.build()
    }

    fun buildAddedShippingInfoParams(): Map<String, String> {
        val productAction =
            ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(2)

        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Added Shipping Info")
            .setProductAction(productAction)
            .build()
    }

    fun buildAddedPaymentInfoParams(): Map<String, String> {
        val productAction =
            ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(3)

        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Added Payment Info")
            .setProductAction(productAction)
            .build()
    }

    fun buildPurchaseCompletedParams(parametersMap: Map<String, Any>): Map<String, String> {
        // Unlike the other builders, a missing checkout or cart list returns an empty map, so no
        // purchase parameters are produced at all.
        val checkout = parametersMap.getCheckout() ?: return mapOf()
        val cartItems = parametersMap.getCartItems() ?: return mapOf()

        val ecommerceBuilder = HitBuilders.EventBuilder()
        // map cart items into Google analytics product formats
        cartItems.forEach {
            ecommerceBuilder.addProduct(
                buildEcommerceProduct(
                    productId = it.id,
                    productName = it.handle,
                    productPrice = it.price?.toDouble() ?: 0.0
                )
            )
        }

        val productAction = ProductAction(ProductAction.ACTION_PURCHASE).apply {
            // The transaction id is set only when the checkout has a raw id, while revenue is
            // always set, falling back to zero.
            checkout.rawId?.let { setTransactionId(it) }
            setTransactionRevenue(checkout.subTotalPrice.orZero())
        }
        return ecommerceBuilder
            .setCategory(ecommerce)
            .setAction("Completed Purchase")
            .setProductAction(productAction)
            .build()
    }

    fun buildProductViewedParams(parametersMap: Map<String, Any>): Map<String, String> {
        val product = parametersMap.getProduct()
        val productGoogle = buildEcommerceProduct(
            productId = product?.rawId,
            productName = product?.handle,
            productPrice = product?.priceDouble
        )
        val productAction = ProductAction(ProductAction.ACTION_DETAIL)
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Product View")
            .setProductAction(productAction)
            .addProduct(productGoogle)
            .build()
    }

    fun buildProductSearchedParams(parametersMap: Map<String, Any>): Map<String, String> {
        val searchTerm = parametersMap.getSearchQuery()
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Product Search")
            .setLabel(searchTerm)
            .build()
    }

    /**
     * Non-ecommerce hit: the given event name becomes the action under the "UI_Action" category.
     */
    fun buildUIActionEvent(eventName: String): Map<String, String> {
        return HitBuilders.EventBuilder()
            .setCategory("UI_Action")
            .setAction(eventName)
            .build()
    }

    /**
     * Each argument is applied only when non-null, so any missing field keeps the Product default.
     */
    private fun buildEcommerceProduct(
        productId: String?,
        productName: String?,
        productPrice: Double?
    ): Product {
        val ecommerceProduct = Product()
        productId?.let { ecommerceProduct.id = it }
        productName?.let { ecommerceProduct.name = it }
        productPrice?.let { ecommerceProduct.price = it }
        return ecommerceProduct
    }
}
