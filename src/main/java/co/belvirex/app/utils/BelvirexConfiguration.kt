/*
 * Keeps the loaded app settings and Shopify shop in one mutable process-wide object and derives
 * theme, font, icon, payment and feature-flag values from them on every read. The getters cache
 * nothing and walk app → settings → themeOptions each time, so they always reflect the most
 * recently assigned app. processedMultiBlocks is only stored here. Multiblocks combine the
 * settings' own list with webview multiblocks built from URL takeover entries, and
 * getMultiBlockBlocks searches that combined list by name.
 */
package co.belvirex.app.utils

import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.MultiBlock
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.utils.enums.CustomFontType
import co.belvirex.app.utils.extensions.orTrue
import com.shopify.buy3.Storefront
import kotlin.ReplaceWith

object BelvirexConfiguration : BelvirexConfigurationInterface {
    override var app: App? = null
    override var shop: Storefront.Shop? = null
    override var processedMultiBlocks: HashMap<String, List<SettingsBlock>> = hashMapOf()

    override val settings: Settings?
        get() = app?.settings

    override val themeOptions: ThemeOptions?
        get() = settings?.themeOptions

    override val fontTheme: CustomFontType
        get() = themeOptions?.fontV2 ?: themeOptions?.font ?: CustomFontType.DEFAULT

    override val multiBlocks: List<MultiBlock>
        get() = (settings?.multiBlocks ?: emptyList()) + multipageUrlTakeoverBlocks()

    override val merchantThemePrimary: String?
        get() = themeOptions?.merchantThemePrimary

    override val merchantThemeAccent: String?
        get() = themeOptions?.merchantThemeAccent

    override val merchantThemeIcon: String?
        get() = themeOptions?.merchantThemeIcon

    override val menuIcon: String?
        get() = themeOptions?.menuIcon

    override val cartIcon: String?
        get() = themeOptions?.cartIcon

    override val paymentSettings: Storefront.PaymentSettings?
        get() = shop?.paymentSettings

    @Deprecated(
        "This theme option is deprecated. Use PromoEngineRepository or integrations instead.",
        ReplaceWith(
            "PromoEngineRepository.isEnabled",
            "co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository"
        )
    )
    override val isPromoBannerEnabled: Boolean
        get() = themeOptions?.isPromoBannerEnabled == true

    /**
     * Like the promo flag, this is false unless the theme option is explicitly true.
     */
    override val isVendorEnabled: Boolean
        get() = themeOptions?.isVendorEnabled == true

    override val isAccountCreationEnabled: Boolean
        get() = themeOptions?.enableAccountCreation.orTrue()

    override fun getMultiBlockBlocks(multiBlockName: String?): List<SettingsBlock>? {
        // Check for a matching multiblock by name.
        val multiBlockBlocks = multiBlocks.find { multiBlock -> multiBlock.name == multiBlockName }?.blocks

        // A name with no match falls back to the first entry of the combined list. That is the
        // settings' first multiblock if there is one, otherwise the first takeover. The result is
        // null only when the list is empty.
        return if (multiBlockBlocks != null) {
            multiBlockBlocks
        } else {
            // Assume that we're using the main navigation block; which will always be first in list.
            multiBlocks.firstOrNull()?.blocks
        }
    }

    // Each URL takeover page becomes a multiblock holding a single webview block.
    private fun multipageUrlTakeoverBlocks(): List<MultiBlock> =
        themeOptions?.multipageUrlTakeover?.map { takeover ->
            val blocks = takeover.url?.let { url ->
                listOf(SettingsBlock().apply {
                    // A takeover without a url still yields a multiblock, but with no blocks. A
                    // missing name becomes "".
                    type = "webview"
                    webviewUrl = url
                })
            } ?: emptyList()
            MultiBlock(takeover.name ?: "", blocks, takeover.icon)
        } ?: emptyList()
}
