/*
 * Builds Android Bundles of Facebook event parameters from the generic analytics parameter map,
 * with one method per event. Unlike the AppsFlyer builders, every method here returns a bundle,
 * and missing inputs become null string entries or absent keys. The injected Gson is used only to
 * turn cart items into the JSON content string for the checkout and purchase events.
 */
package co.belvirex.app.analytics.propertyproviders

import android.os.Bundle

import co.belvirex.app.analytics.enums.FacebookContentTypes
import co.belvirex.app.analytics.extensions.getCartItems
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getCurrencyCode
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.models.CartItemAnalyticsModel

import com.google.gson.Gson

class FacebookPropertyProvider(
    private val gson: Gson
) {

    /**
     * A null product leaves fb_content_id as a null string entry. The content type is always the
     * PRODUCT constant.
     */
    fun buildAddedToCartParams(parametersMap: Map<String, Any?>): Bundle {
        val parametersBundle = Bundle()

        val product = parametersMap.getProduct()
        val productId = product?.rawId
        val currencyCode = parametersMap.getCurrencyCode()

        parametersBundle.putString("fb_currency", currencyCode)
        parametersBundle.putString("fb_content_type", FacebookContentTypes.PRODUCT.rawValue)
        parametersBundle.putString("fb_content_id", productId)

        return parametersBundle
    }

    fun buildCheckoutCreatedParams(parametersMap: Map<String, Any?>): Bundle {
        val parametersBundle = Bundle()

        val checkout = parametersMap.getCheckout()
        val currencyCode = parametersMap.getCurrencyCode()
        val cartItems = parametersMap.getCartItems()

        // CartItemAnalyticsModel builds the JSON of cart item ids and counts. It is null when
        // there are no cart items, which writes fb_content as null.
        val idsAndQuantitiesJson = cartItems?.let {
            CartItemAnalyticsModel.toIdAndCountJson(it, gson)
        }

        parametersBundle.putString("fb_currency", currencyCode)
        parametersBundle.putString("fb_content", idsAndQuantitiesJson)
        // fb_num_items is written only when both the checkout and its product count exist, so the
        // key may be absent.
        checkout?.productCount?.let {
            parametersBundle.putInt("fb_num_items", it)
        }
        parametersBundle.putString("fb_content_type", FacebookContentTypes.PRODUCT.rawValue)

        return parametersBundle
    }

    /**
     * Needs no input and always sets fb_success to the string "1".
     */
    fun buildAddedPaymentInfoParams(): Bundle {
        return Bundle().apply {
            putString("fb_success", "1")
        }
    }

    /**
     * Writes the same content JSON and item count as checkout creation, but no fb_currency key.
     */
    fun buildPurchaseCompletedParams(parametersMap: Map<String, Any?>): Bundle {
        val parametersBundle = Bundle()

        val checkout = parametersMap.getCheckout()
        val cartItems = parametersMap.getCartItems()

        val idsAndQuantitiesJson = cartItems?.let {
            CartItemAnalyticsModel.toIdAndCountJson(it, gson)
        }

        parametersBundle.putString("fb_content", idsAndQuantitiesJson)
        checkout?.productCount?.let {
            parametersBundle.putInt("fb_num_items", it)
        }
        parametersBundle.putString("fb_content_type", FacebookContentTypes.PRODUCT.rawValue)

        return parametersBundle
    }

    /**
     * Produces the same keys and values as buildAddedToCartParams for the same map.
     */
    fun buildProductViewedParams(parametersMap: Map<String, Any?>): Bundle {
        val parametersBundle = Bundle()

        val product = parametersMap.getProduct()
        val productId = product?.rawId
        val currencyCode = parametersMap.getCurrencyCode()

        parametersBundle.putString("fb_currency", currencyCode)
        parametersBundle.putString("fb_content_type", FacebookContentTypes.PRODUCT.rawValue)
        parametersBundle.putString("fb_content_id", productId)

        return parametersBundle
    }
}
