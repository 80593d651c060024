/*
 * Bundles a Storefront product with optional variant and compare-at prices, plus a promo banner
 * config that callers must pass even when null.
 */
package co.belvirex.app.utils.pokos

import co.belvirex.app.models.promobanner.PromoBannerConfig
import com.shopify.buy3.Storefront
import java.math.BigDecimal

data class ProductPrice(
    val product: Storefront.Product,
    val variantPrice: BigDecimal? = null,
    val variantCompareAtPrice: BigDecimal? = null,
    val promoBannerConfig: PromoBannerConfig?
)
