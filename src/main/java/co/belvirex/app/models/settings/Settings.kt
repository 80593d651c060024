/*
 * Holds the app settings document as read by Gson, from layout blocks and navigation to theme,
 * filter and payment data. Integration entries are kept as raw JsonObjects and only become typed
 * objects when getIntegrations is called with a Gson instance. Each entry's "name" is read,
 * parseIntegrationByName picks the matching class, and entries that cannot be parsed are left out.
 * The derived properties navigationItemsIds, isMenuUpperCase and multiBlocks are recomputed from
 * the mapped fields on every access, so they follow any later change to those fields.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.giftcard.AptosGiftCardIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltyLionIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltySmileIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltySwellIntegration
import co.belvirex.app.models.settings.integrations.okendo.OkendoIntegration
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.models.settings.integrations.search.InstantSearchIntegration
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.models.settings.integrations.search.syte.SyteIntegration
import co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration
import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.models.wishlist.swym.SwymIntegration
import co.belvirex.app.utils.enums.IntegrationsValues
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Settings {

    @SerializedName("blocks") @Expose var blocks: List<SettingsBlock>? = null

    @SerializedName("createdAt") @Expose var createdAt: String? = null

    @SerializedName("objectId") @Expose var objectId: String? = null

    @SerializedName("settings") @Expose var settings: InnerSettings? = null

    @SerializedName("updatedAt") @Expose var updatedAt: String? = null

    @SerializedName("config") @Expose var promoConfig: PromoConfig? = null

    @SerializedName("menu") @Expose var menu: List<SettingsMenu>? = null

    @SerializedName("navigation") @Expose var navigationItems: List<NavigationItem>? = null

    @SerializedName("themeOptions") @Expose var themeOptions: ThemeOptions? = null

    /**
     * Stays empty when the key is absent, and multiBlocks then falls back to the flat blocks list.
     */
    @SerializedName("multiBlockSections") @Expose var multiBlockSections: List<MultiBlock> = emptyList()

    @SerializedName("pdpBlocks") @Expose var pdpBlocks: List<MultiPDPBlock> = emptyList()

    /**
     * Kept unparsed so each entry can be mapped to its own class by name in getIntegrations; an
     * entry's shape is not checked until then.
     */
    @SerializedName("integrations") @Expose var integrationsJsons: List<JsonObject> = emptyList()

    @SerializedName("installmentPayment") @Expose var installmentPayment: InstallmentPayment? = null

    @SerializedName("filters") @Expose var filterCategories: List<FilterCategory> = emptyList()

    @SerializedName("paymentMethods") @Expose var paymentMethods: List<PaymentMethod> = emptyList()

    /**
     * Gives one id per navigation item, in order: the item's own collectionId, else its first
     * sub-item's collectionId, else 0L. For example, an item with no collectionId whose sub-items
     * start with id 42 gives 42, and an item with neither gives 0. The list is null only when
     * navigationItems is null.
     */
    val navigationItemsIds: List<Long>?
        get() = navigationItems?.map { item ->
            if (item.collectionId != null) item.collectionId ?: 0L else item.subItems?.firstOrNull()?.collectionId ?: 0L
        }

    /**
     * Judges case from the last character of the first menu entry's title alone: "Sale" gives
     * false and "SALE" gives true. The result is null when the menu is null or empty, or when that
     * title is null or empty.
     */
    val isMenuUpperCase: Boolean?
        get() {
            return menu?.firstOrNull()?.title?.lastOrNull()?.isUpperCase()
        }

    /**
     * Never empty when multiBlockSections is empty, because the flat blocks are then wrapped in
     * one MultiBlock built with an empty string, using an empty list when blocks is null.
     */
    val multiBlocks: List<MultiBlock>
        get() = if (multiBlockSections.isEmpty()) {
            listOf(MultiBlock("", blocks.orEmpty()))
        } else {
            multiBlockSections
        }

    /**
     * Keeps the order of integrationsJsons and skips each entry for which parsing returns null.
     * The JSON is parsed again on every call, and nothing is cached.
     */
    fun getIntegrations(gson: Gson): List<Integration> {
        val integrations: MutableList<Integration> = mutableListOf()
        for (integrationJson in integrationsJsons) {
            parseIntegrationByName(
                getIntegrationName(integrationJson),
                integrationJson,
                gson
            )?.let {
                integrations.add(it)
            }
        }
        return integrations
    }

    /**
     * A missing "name" key yields null through the safe call. A value that cannot be read as a
     * string, such as a JSON null or an object, throws inside asString and is turned into null
     * here.
     */
    private fun getIntegrationName(jsonIntegration: JsonObject): String? {
        return try {
            jsonIntegration.get("name")?.asString
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Compares the name with each IntegrationsValues value in turn, and a name that matches none
     * of them, including null, goes to the else branch. In every branch a Gson failure, such as a
     * field of the wrong JSON type, is caught and becomes null, so getIntegrations drops that
     * entry.
     */
    private fun parseIntegrationByName(
        integrationName: String?,
        jsonIntegration: JsonObject,
        gson: Gson
    ): Integration? {
        return when (integrationName) {
            IntegrationsValues.ALGOLIA.value -> {
                try {
                    gson.fromJson(jsonIntegration, AlgoliaIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.APTOS_GIFT_CARD.value -> try {
                gson.fromJson(
                    jsonIntegration,
                    AptosGiftCardIntegration::class.java
                )
            } catch (e: Exception) {
                null
            }

            IntegrationsValues.INSTANT_SEARCH.value -> try {
                gson.fromJson(jsonIntegration, InstantSearchIntegration::class.java)
            } catch (e: Exception) {
                null
            }

            IntegrationsValues.LOYALTY_LION.value -> {
                try {
                    gson.fromJson(jsonIntegration, LoyaltyLionIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.LOYALTY_SMILE_ENTERPRISE.value -> {
                try {
                    gson.fromJson(jsonIntegration, LoyaltySmileIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.LOYALTY_SWELL.value -> {
                try {
                    gson.fromJson(jsonIntegration, LoyaltySwellIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.OKENDO.value -> {
                try {
                    gson.fromJson(jsonIntegration, OkendoIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.PROMO_ENGINE.value -> {
                try {
                    gson.fromJson(jsonIntegration, PromoEngineIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            // Both names map to the same SailthruIntegration class.
            IntegrationsValues.SAILTHRU.value,
            IntegrationsValues.SAILTHRU_MARKETING.value -> {
                try {
                    gson.fromJson(jsonIntegration, SailthruIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.SPOT.value -> {
                try {
                    gson.fromJson(jsonIntegration, SpotIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.STORE_LOCATOR.value -> {
                try {
                    gson.fromJson(jsonIntegration, StoreLocatorIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.SWYM.value -> {
                try {
                    gson.fromJson(jsonIntegration, SwymIntegration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            IntegrationsValues.SYTE.value -> try {
                gson.fromJson(jsonIntegration, SyteIntegration::class.java)
            } catch (e: Exception) {
                null
            }

            IntegrationsValues.TALKABLE.value -> try {
                gson.fromJson(jsonIntegration, TalkableIntegration::class.java)
            } catch (e: Exception) {
                null
            }

            else -> try {
                // An unrecognized name still produces a plain Integration rather than being
                // dropped, as long as Gson can build one.
                gson.fromJson(jsonIntegration, Integration::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
