/*
 * Routes promotion calls to the promo-engine data source chosen by the app's enabled integration,
 * or does nothing when none is enabled. The integration is looked up once, the first time the lazy
 * data source is touched, and that choice then holds for the rest of the process. Every public
 * method forwards to that source, so when it is null the Unit methods return quietly and the value
 * methods return null.
 */
package co.belvirex.app.utils.repositories.promoengine

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineProvider
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.promoengine.DiffPromoEngineDataSource
import co.belvirex.app.utils.dataSources.promoengine.PromoEngineDataSourceInterface
import co.belvirex.app.utils.dataSources.promoengine.YMPromoEngineDataSource
import com.google.gson.Gson
import com.shopify.buy3.Storefront.Product

object PromoEngineRepository {

    /**
     * Takes the first enabled integration of the promo-engine type; the result is null if the app,
     * its settings or such an integration is absent.
     */
    private fun getIntegration(): PromoEngineIntegration? = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
        ?.firstOrNull {
            it is PromoEngineIntegration && it.enabled
        } as? PromoEngineIntegration

    private val dataSource: PromoEngineDataSourceInterface? by lazy {
        when (getIntegration()?.provider) {
            PromoEngineProvider.BELVIREX -> {
                YMPromoEngineDataSource()
            }

            PromoEngineProvider.DIFF -> {
                DiffPromoEngineDataSource()
            }

            null -> {
                null
            }
        }
    }

    fun isEnabled() = dataSource != null

    fun getCreateCheckoutOnCartModified() = isEnabled() && dataSource?.createCheckoutOnCartModified == true

    suspend fun init() {
        dataSource?.init()
    }

    fun onCurrencyChange() {
        dataSource?.onCurrencyChange()
    }

    fun getPromoConfig(product: Product) = dataSource?.getPromoConfig(product)

    suspend fun onCartProductsChange(newCartItems: List<CartItem>) = dataSource?.onCartProductsChange(newCartItems)

    suspend fun applyDiscount(discountCode: String, cartItems: List<CartItem>) = dataSource?.applyDiscount(discountCode, cartItems)

    fun removeDiscountFromCartItems(cartItems: List<CartItem>) {
        dataSource?.removeDiscountFromCartItems(cartItems)
    }
}
