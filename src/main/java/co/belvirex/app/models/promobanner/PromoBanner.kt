/*
 * Holds promo banner settings that Gson maps from JSON keys, with nested color, discount, include
 * and exclude objects. Every field except promoType is nullable and stays null when its key is
 * missing.
 */
package co.belvirex.app.models.promobanner

import co.belvirex.app.utils.enums.PromoType

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PromoBanner {
    @Expose
    @SerializedName("best_discount")
    var bestDiscount: Boolean? = null

    @Expose
    @SerializedName("calculate_price")
    var calculatePrice: Boolean? = null

    @Expose
    @SerializedName("colors")
    var colors: PromoBannerColor? = null

    @Expose
    @SerializedName("discount")
    var discount: PromoBannerDiscount? = null

    @Expose
    @SerializedName("display_messaging")
    var displayMessaging: Boolean? = null

    @Expose
    @SerializedName("exclude")
    var exclude: PromoBannerExclude? = null

    @Expose
    @SerializedName("include")
    var include: PromoBannerInclude? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("regular_priced_only")
    var regularPricedOnly: Boolean? = null

    @Expose
    @SerializedName("stack")
    var stack: Boolean? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    /**
     * It is declared non-null with a NONE default, which stays when the key is absent because the
     * class has a no-argument constructor for Gson to use.
     */
    @Expose
    @SerializedName("promoType")
    var promoType: PromoType = PromoType.NONE
}
