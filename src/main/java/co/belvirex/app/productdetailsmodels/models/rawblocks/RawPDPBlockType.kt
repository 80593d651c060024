/*
 * Lists every product page block kind and binds each one to its JSON name through Gson's
 * SerializedName. Raw block type strings therefore deserialize straight into these constants.
 */
package co.belvirex.app.productdetailsmodels.models.rawblocks

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * With Gson's default enum handling, a type string that matches no SerializedName deserializes to
 * null, which the nullable RawPDPBlock.type accepts.
 */
enum class RawPDPBlockType {

    @Expose @SerializedName("gallery") GALLERY,
    @Expose @SerializedName("paymentButtons") PAYMENT_BUTTONS,
    @Expose @SerializedName("productInformation") PRODUCT_INFORMATION,
    @Expose @SerializedName("productDescription") PRODUCT_DESCRIPTION,
    @Expose @SerializedName("productVideo") PRODUCT_VIDEO,
    @Expose @SerializedName("imageBanner") IMAGE_BANNER,
    @Expose @SerializedName("videoBanner") VIDEO_BANNER,
    @Expose @SerializedName("link") LINK,
    @Expose @SerializedName("share") SHARE,
    /**
     * The JSON names put the style first ("dropdownVariantSelection"), while the constants put it
     * last. Match by the SerializedName value when you add or look up types.
     */
    @Expose @SerializedName("dropdownVariantSelection") VARIANT_SELECTION_DROPDOWN,
    @Expose @SerializedName("inlineVariantSelection") VARIANT_SELECTION_INLINE,
    @Expose @SerializedName("installmentProvider") INSTALLMENT_PROVIDER,
    @Expose @SerializedName("productTags") PRODUCT_TAGS,
    @Expose @SerializedName("shoppableInstagram") SHOPPABLE_INSTAGRAM,
    @Expose @SerializedName("reviews") REVIEWS,
    @Expose @SerializedName("productRecommendations") PRODUCT_RECOMMENDATIONS,
    @Expose @SerializedName("subscription") SUBSCRIPTION,
    @Expose @SerializedName("recentlyViewed") RECENTLY_VIEWED,
    @Expose @SerializedName("sisterProducts") SISTER_PRODUCTS,
    @Expose @SerializedName("countdownTimer") COUNTDOWN_TIMER
}
