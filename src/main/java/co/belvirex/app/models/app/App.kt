/*
 * Carries one app's configuration, linking Shopify store details with optional Settings and Access
 * flags.
 */
package co.belvirex.app.models.app

import co.belvirex.app.models.settings.Settings

data class App(
    var shopifyApiKey: String?,
    var shopifyStore: String?,
    var createdAt: String?,
    val settings: Settings?,
    val mainLogo: String?,
    val appIcon: String?,
    var title: String?,
    var nativeCheckout: Boolean,
    var access: Access?
)
