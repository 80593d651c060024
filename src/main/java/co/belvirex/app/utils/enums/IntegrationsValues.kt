/*
 * Names each integration by the key used in app settings, with a base API URL for those that call
 * a remote service, and looks up configured integrations by that key. Every lookup reads the list
 * afresh from the current app settings, so results follow settings changes and are empty when no
 * app is loaded.
 */
package co.belvirex.app.utils.enums

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.sailthru.Sailthru
import com.google.gson.Gson

/**
 * url is empty for constants without a base address.
 */
enum class IntegrationsValues(val value: String, val url: String = "") {
    AIRSHIP("airship"),
    ALGOLIA("algolia"),
    APPSFLYER("appsflyer"),
    APTOS_GIFT_CARD("aptos-giftcard"),
    BARCODE_SCANNER("barcode-scanner"),
    CONSISTENT_CART("consistent-cart", "https://micro.cartsync.io/demo-store.example/"),
    FACEBOOK_SDK("facebook-sdk"),
    FIREBASE_ANALYTICS("firebase-analytics"),
    GOOGLE_ANALYTICS_ECOMMERCE("google-analytics-ecommerce"),
    GOOGLE_PAY("google-pay"),
    GOOGLE_PLACES("google-places-autocomplete", "https://maps.googleapis.com/maps/api/"),
    HEAP("heap"),
    INSTANT_SEARCH("instant-search-plus", "https://api.instantsearchplus.com/"),
    KLAVIYO("klaviyo", "https://a.klaviyo.com/api/"),
    DRANEBEX("dranebex"),
    LOCAL_WISHLIST("belvirex-wishlist"),
    LOCAL_WISHLIST_V2("belvirex-wishlist-v2"),
    LOYALTY_LION("loyalty-lion"),
    LOYALTY_SMILE_ENTERPRISE("smile-enterprise"),
    LOYALTY_SWELL("swell"),
    NOSTO("nosto", "https://api.nosto.com/"),
    OKENDO("okendo", "https://api.okendo.io/v1/"),
    PROMO_ENGINE("promo-engine"),
    RECHARGE("recharge"),
    SAILTHRU("sailthru-v2", "https://api.sailthru.com/"),
    SAILTHRU_MARKETING("sailthru-marketing", "https://api.sailthru.com/"),
    SEARCHANISE("searchanise", "https://www.searchanise.com/"),
    SHOPPABLE_INSTAGRAM("shoppable-instagram", "https://foursixty.com/api/v2/"),
    SIMPLISTIC("simplistic-wishlist", "https://wishlist.simplistic.example/api/"),
    SPOT("spot"),
    STAMPED("stamped", "https://stamped.io/api/"),
    STORE_LOCATOR("store-locator"),
    SWYM("swym"),
    SYTE("syte", "https://cdn.syteapi.com/v1.1/"),
    TALKABLE("talkable-v2"),
    TRUST_SPOT("trust-spot", "https://trustspot.io/api/pub/"),
    YOTPO("yotpo", "https://api.yotpo.com/v1/widget/");


    companion object {

        /**
         * A getter, not a stored value, so each access calls getIntegrations with a new Gson
         * again.
         */
        private val integrations: List<Integration>
            get() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson()) ?: emptyList()

        /**
         * Keeps this fixed order, dropping any integration that is missing, disabled or held back
         * by the checks in getIntegrationIfEnabled.
         */
        fun getEnabledAnalyticsIntegrations(): List<Integration> = listOfNotNull(
            getIntegrationIfEnabled(AIRSHIP),
            getIntegrationIfEnabled(APPSFLYER),
            getIntegrationIfEnabled(FACEBOOK_SDK),
            getIntegrationIfEnabled(FIREBASE_ANALYTICS),
            getIntegrationIfEnabled(GOOGLE_ANALYTICS_ECOMMERCE),
            getIntegrationIfEnabled(HEAP),
            getIntegrationIfEnabled(KLAVIYO),
            getIntegrationIfEnabled(SAILTHRU),
            getIntegrationIfEnabled(SAILTHRU_MARKETING),
        )

        /**
         * Priority is SMILE_ENTERPRISE, then SWELL, then LION. When several are enabled, the first
         * that is a BaseLoyaltyIntegration wins.
         */
        fun getLoyaltyIntegration(): BaseLoyaltyIntegration? {
            return listOfNotNull(
                getIntegrationIfEnabled(LOYALTY_SMILE_ENTERPRISE) as? BaseLoyaltyIntegration,
                getIntegrationIfEnabled(LOYALTY_SWELL) as? BaseLoyaltyIntegration,
                getIntegrationIfEnabled(LOYALTY_LION) as? BaseLoyaltyIntegration,
            ).firstOrNull()
        }

        fun getIntegration(integration: IntegrationsValues): Integration? {
            // Returns the first entry with a matching name, enabled or not.
            return integrations.firstOrNull { it.name == integration.value }
        }

        fun getIntegrationIfEnabled(integration: IntegrationsValues): Integration? {
            // Name and enabled are tested together, so a disabled entry does not hide a later
            // enabled duplicate.
            val integrationFound = integrations.firstOrNull {
                it.name == integration.value && it.enabled
            } ?: return null
            return when (integrationFound.name) {
                // Klaviyo is left out for one specific app
                KLAVIYO.value -> integrationFound.takeIf { ConfigDataSource.appId != "APP_ID_PLACEHOLDER" }
                // Both Sailthru entries count as enabled only once a Sailthru instance exists.
                SAILTHRU.value, SAILTHRU_MARKETING.value -> integrationFound.takeIf { Sailthru.getInstance() != null }
                else -> integrationFound
            }
        }

        /**
         * Matches by runtime type instead of name, and returns null when no enabled entry is a T.
         * It reads settings directly because a public inline function cannot use the private
         * getter.
         */
        inline fun <reified T : Integration?> getIntegrationByTypeIfEnabled(): T? {
            return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull {
                it is T && it.enabled
            } as T?
        }
    }
}
