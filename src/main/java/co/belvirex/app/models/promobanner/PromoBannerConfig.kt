/*
 * Holds one promo banner's display settings; only the two colour Int values and the position lack
 * defaults, so every caller must supply them.
 */
package co.belvirex.app.models.promobanner

import co.belvirex.app.utils.enums.PromoBannerDiscountType
import co.belvirex.app.utils.enums.PromoType

data class PromoBannerConfig (
    var text: String? = null,
    val textColorInt: Int,
    val backgroundColorInt: Int,
    var promoType: PromoType? = null,
    var discountType: PromoBannerDiscountType? = null,
    var discountAmount: Double? = null,
    var position: PromoBannerPosition
)
