/*
 * Builds Algolia clients and indexes from the first enabled Algolia integration in the app
 * settings. Every call re-reads the configuration and constructs a fresh Client, so nothing is
 * cached. A missing integration, application id or search key yields null.
 */
package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.safeLet
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import com.google.gson.Gson

object AlgoliaClientHelper : AlgoliaClientHelperInterface {

    private fun getAlgoliaIntegration(): AlgoliaIntegration? {
        return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull {
            it is AlgoliaIntegration && it.enabled
        } as? AlgoliaIntegration
    }

    /**
     * Looks up the integration twice, once for each credential, and builds the Client from the two
     * values.
     */
    override fun getClient(): Client? {
        return safeLet(getAlgoliaIntegration()?.applicationId, getAlgoliaIntegration()?.searchApiKey) { applicationId, searchApiKey ->
            return@safeLet Client(applicationId, searchApiKey)
        }
    }

    override fun getNewProductSearchIndex(): Index? {
        return getAlgoliaIntegration()?.generalSearchIndexName?.let {
            getIndex(it)
        }
    }

    override fun getIndex(index: String): Index? {
        return getClient()?.getIndex(index)
    }
}
