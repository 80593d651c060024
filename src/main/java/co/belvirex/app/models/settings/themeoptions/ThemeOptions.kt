/*
 * Holds the storefront's theme and feature settings, filled in by Gson from a JSON object whose
 * keys are the @SerializedName values, so a property name can differ from its key (for example
 * color1 becomes merchantThemePrimary). The class has a no-argument constructor, so Gson runs the
 * initializers and any key missing from the JSON keeps its declared default. Most values are read
 * directly by callers. The raw accounts and discounts strings are only interpreted through
 * getAccount, getSignInRequired and areDiscountsEnabled, and shippingSelection is state set in
 * code rather than parsed.
 */
package co.belvirex.app.models.settings.themeoptions

import co.belvirex.app.models.settings.AutoSelectVariantConfig
import co.belvirex.app.models.settings.CustomProductTitle
import co.belvirex.app.models.settings.CustomWebViewUrlAndParam
import co.belvirex.app.models.settings.FreeGiftDiscount
import co.belvirex.app.models.settings.themeoptions.relatedproducts.RelatedProductsConfig
import co.belvirex.app.utils.enums.Account
import co.belvirex.app.utils.enums.CustomFontType
import co.belvirex.app.utils.enums.ShippingSelection

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ThemeOptions {

    /**
     * Declared as val, so Kotlin code cannot reassign it and only Gson's reflective field write
     * gives it a value; it stays null when the key is absent.
     */
    @Expose
    @SerializedName("applications")
    val applications: List<Application>? = null

    /**
     * Raw account mode string, kept uninterpreted here and turned into an Account only by
     * getAccount.
     */
    @Expose
    @SerializedName("accounts")
    var accounts: String? = null

    /**
     * Raw string rather than a Boolean, so its meaning is decided by areDiscountsEnabled and not
     * by JSON typing.
     */
    @Expose
    @SerializedName("discounts")
    var discounts: String? = null

    @Expose
    @SerializedName("sizeGuideUrl")
    var sizeGuideUrl: String? = null

    @Expose
    @SerializedName("shippingInfoUrl")
    var shippingInfoUrl: String? = null

    /**
     * The JSON key is onboardingEnabled, while the Kotlin name adds the is prefix.
     */
    @Expose
    @SerializedName("onboardingEnabled")
    var isOnboardingEnabled: Boolean = false

    @Expose
    @SerializedName("isQuickAddProductEnabled")
    var isQuickAddProductEnabled = false

    /**
     * The three numbered color keys map in order to primary, accent and icon colors, which are
     * kept as unparsed strings.
     */
    @Expose
    @SerializedName("color1")
    var merchantThemePrimary: String? = null

    @Expose
    @SerializedName("color2")
    var merchantThemeAccent: String? = null

    @Expose
    @SerializedName("color3")
    var merchantThemeIcon: String? = null

    @Expose
    @SerializedName("menuBg")
    var menuBg: String? = null

    @Expose
    @SerializedName("onboardingBackground")
    var onboardingBgImgUrl: String? = null

    @Expose
    @SerializedName("menuIcon")
    var menuIcon: String? = null

    @Expose
    @SerializedName("discountBackground")
    var discountBackground: String? = null

    @Expose
    @SerializedName("giftCardBackground")
    var giftCardBackground: String? = null

    @Expose
    @SerializedName("forgotPasswordBackground")
    var forgotPasswordBackground: String? = null

    @Expose
    @SerializedName("favoritesBackground")
    var favoritesBackground: String? = null

    @Expose
    @SerializedName("cartIcon")
    var cartIcon: String? = null

    @Expose
    @SerializedName("discountMessage")
    var discountMessage: String? = null

    @Expose
    @SerializedName("forgotPasswordMessage")
    var forgotPasswordMessage: String? = null

    @Expose
    @SerializedName("giftCardMessage")
    var giftCardMessage: String? = null

    /**
     * Non-null with an empty default, so a missing key yields an empty list rather than null.
     */
    @Expose
    @SerializedName("multipageUrlTakeover")
    var multipageUrlTakeover: List<MultipageUrlTakeover> = emptyList()

    /**
     * A read-only flag that keeps false unless the JSON sets it.
     */
    @Expose
    @SerializedName("phoneNumberRequired")
    val isPhoneNumberRequired: Boolean = false

    /**
     * Defaults to true, so account creation stays enabled when the key is absent.
     */
    @Expose
    @SerializedName("enableAccountCreation")
    val enableAccountCreation: Boolean = true

    @Expose
    @SerializedName("enableMulticurrency")
    var enableMultiCurrency = false

    @Expose
    @SerializedName("pdpShowInstallmentPayWhenDefaultCurrencySelected")
    var pdpShowInstallmentPayWhenDefaultCurrencySelected: Boolean = true

    @Expose
    @SerializedName("customWebviewParams")
    var customWebviewParams: List<CustomWebViewUrlAndParam>? = null

    @Expose
    @SerializedName("css")
    var css: String? = null

    @Expose
    @SerializedName("javascript")
    var javascript: String? = null

    @Expose
    @SerializedName("hiddenProductOptions")
    var hiddenProductOptions: List<String> = listOf()

    @Expose
    @SerializedName("excludedImageAltText")
    var excludedImageAltText: List<String> = listOf()

    /**
     * Nullable, so a missing key (null) can be told apart from an explicit false.
     */
    @Expose
    @SerializedName("isNotesFieldEnabled")
    var isNotesFieldEnabled: Boolean? = null

    @Expose
    @SerializedName("checkoutNotesMessage")
    var checkoutNotesMessage: String? = null

    @Expose
    @SerializedName("productNameFormat")
    var productNameFormat: ProductNameFormat? = null

    @Expose
    @SerializedName("logoSize")
    var logoSize: Int? = null

    @Expose
    @SerializedName("isCheckoutPollingEnabled")
    var isCheckoutPollingEnabled = false

    @Expose
    @SerializedName("manageSubscriptionOnWeb")
    var manageSubscriptionOnWeb: Boolean = false

    @Expose
    @SerializedName("customProductTitle")
    var customProductTitle: CustomProductTitle? = null

    /**
     * Nullable and separate from font below, which always has a value and falls back to
     * CustomFontType.DEFAULT.
     */
    @Expose
    @SerializedName("fontV2")
    var fontV2: CustomFontType? = null

    @Expose
    @SerializedName("font")
    var font: CustomFontType = CustomFontType.DEFAULT

    @Expose
    @SerializedName("autoselectVariantConfig")
    var autoSelectVariantConfig: AutoSelectVariantConfig? = null

    @Expose
    @SerializedName("squareImages")
    var squareImages = false

    @Expose
    @SerializedName("isPDPBlocksEnabled")
    var isPDPBlocksEnabled = false

    /**
     * Read from the key sharePDP.
     */
    @Expose
    @SerializedName("sharePDP")
    var shareProductDetail: Boolean = true

    @Expose
    @SerializedName("autoSelectVariantOnPDP")
    var autoSelectVariantOnPDP: Boolean = true

    @Expose
    @SerializedName("showVariantImagesInVariantDropdown")
    var showVariantImagesInVariantDropdown = false

    @Expose
    @SerializedName("maximumProductImages")
    var maximumProductImages: Int? = null

    @Expose
    @SerializedName("hasVerticalMediaInDescription")
    var hasVerticalMediaInDescription = false

    @Expose
    @SerializedName("productCountdownTimerTimezone")
    var productCountdownTimerTimezone: String? = null

    @Expose
    @SerializedName("displaySoldOutProducts")
    var displaySoldOutProducts: Boolean = true

    @Expose
    @SerializedName("fullWebCheckout")
    var fullWebCheckout = false

    @Expose
    @SerializedName("imageFill")
    var imageFill: String? = null

    @Expose
    @SerializedName("relatedProductsConfig")
    var relatedProductsConfig: RelatedProductsConfig? = null

    @Expose
    @SerializedName("isCartAlertEnabled")
    var isCartAlertEnabled: Boolean = false

    @Expose
    @SerializedName("isFavoriteSwipeInCartEnable")
    var isFavoriteSwipeInCartEnable: Boolean = true

    @Expose
    @SerializedName("isAddFavoritedFromCartEnabled")
    var isAddFavoritedFromCartEnabled: Boolean = true

    @Expose
    @SerializedName("isCheckoutAlertEnabled")
    var isCheckoutAlertEnabled: Boolean = false

    @Expose
    @SerializedName("notifyWhenAvailable")
    var notifyWhenAvailable: Boolean? = null

    /**
     * Nullable but initialized to false: a missing key leaves false, while an explicit JSON null
     * stores null.
     */
    @Expose
    @SerializedName("hideCheckoutLoyaltyIcon")
    var hideCheckoutLoyaltyIcon: Boolean? = false

    @Expose
    @SerializedName("favoriteMessage")
    var favoriteMessage: String? = null

    @Expose
    @SerializedName("freeGiftDiscount")
    var freeGiftDiscount: FreeGiftDiscount? = null

    /**
     * Same pattern as hideCheckoutLoyaltyIcon: false when the key is absent, null only if the JSON
     * sends null.
     */
    @Expose
    @SerializedName("floatingCart")
    var floatingCart: Boolean? = false

    @Expose
    @SerializedName("giftCardsEnabled")
    var giftCardsEnabled = true

    // isPromoBannerEnabled is deprecated. Use PromoEngineRepository.isEnabled instead.
    @Deprecated(
        "This theme option is deprecated. Use PromoEngineRepository or integrations instead.",
        ReplaceWith(
            "PromoEngineRepository.isEnabled",
            "co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository"
        )
    )
    /**
     * Still parsed so existing payloads deserialize, but marked deprecated in favor of
     * PromoEngineRepository.isEnabled.
     */
    @Expose
    @SerializedName("isPromoBannerEnabled")
    var isPromoBannerEnabled: Boolean? = null

    @Expose
    @SerializedName("isVendorEnabled")
    var isVendorEnabled = false

    @Expose
    @SerializedName("foursixtyHeaderMessage")
    var foursixtyHeaderMessage: String? = null

    var shippingSelection: ShippingSelection = ShippingSelection.SHIP_TO_ME

    fun getAccount(): Account {
        // Re-derives the Account from the raw accounts string on each call; nothing is cached, so
        // later changes to accounts are picked up.
        return Account.getAccount(accounts)
    }

    fun getSignInRequired(): Boolean {
        // True only when the parsed account mode is exactly Account.REQUIRED; every other mode
        // returns false.
        return getAccount() == Account.REQUIRED
    }

    /**
     * A null "discounts" option is interpreted as "discounts enabled".
     */
    fun areDiscountsEnabled(): Boolean {
        // Exact, case-sensitive match: null or "true" returns true, while "false", "TRUE" or an
        // empty string return false.
        return discounts == "true" || discounts == null
    }
}
