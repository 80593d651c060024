/*
 * Declares the configuration contract that BelvirexConfiguration implements. It has three writable
 * sources, app, shop and processedMultiBlocks, and read-only values derived from them. Callers can
 * depend on this type rather than on the singleton.
 */
package co.belvirex.app.utils

import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.MultiBlock
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.utils.enums.CustomFontType
import com.shopify.buy3.Storefront

interface BelvirexConfigurationInterface {
    var app: App?
    val settings: Settings?
    val themeOptions: ThemeOptions?
    val fontTheme: CustomFontType
    val multiBlocks: List<MultiBlock>
    val merchantThemePrimary: String?
    val merchantThemeAccent: String?
    val merchantThemeIcon: String?
    var processedMultiBlocks: HashMap<String, List<SettingsBlock>>
    val menuIcon: String?
    val cartIcon: String?
    var shop: Storefront.Shop?
    val paymentSettings: Storefront.PaymentSettings?
    val isPromoBannerEnabled: Boolean
    val isVendorEnabled: Boolean
    val isAccountCreationEnabled: Boolean

    /**
     * Omitting the name passes null. In BelvirexConfiguration that returns a multiblock whose name
     * equals null, otherwise the first multiblock's blocks.
     */
    fun getMultiBlockBlocks(multiBlockName: String? = null): List<SettingsBlock>?
}
