/*
 * Describes the instant search setup: domain and store id come from top-level JSON when present
 * and otherwise from the typed fields object, and a store repository flag picks the base URL.
 */
package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InstantSearchIntegration(
    @Expose
    @SerializedName("domain")
    private val rawDomain: String?,
    @Expose
    @SerializedName("storeId")
    private val rawStoreId: String?
) : Integration() {
    /**
     * The top-level value wins, and the fields element is parsed only when it is null.
     */
    val domain: String?
        get() = rawDomain ?: instantSearchFields?.domain

    val storeId: String?
        get() = rawStoreId ?: instantSearchFields?.storeId

    /**
     * When the repository flag is set, a fixed address is used; otherwise the URL comes from the
     * integration values enum.
     */
    val baseUrl: String
        get() = if (ShopifyStoreRepository.isFashionNovaProd) FASHION_NOVA_INSTANT_SEARCH_BASE_URL else IntegrationsValues.INSTANT_SEARCH.url

    companion object {
        private const val FASHION_NOVA_INSTANT_SEARCH_BASE_URL = "https://premium-search.example/"
    }
}
