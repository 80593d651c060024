/*
 * Reports whether an enabled Algolia integration exists in the app settings and whether it has
 * sort options, and asks the product search index for facet counts on one attribute. Both flags
 * read the settings again on each call through getIntegration. The facet fetch gives its result
 * only through the success or failure callback.
 */
package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

import co.belvirex.app.models.responses.AlgoliaFacetsResponse
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.algolia.search.saas.Query
import com.google.gson.Gson

object AlgoliaInitializerDataSource: AlgoliaInitializerDataSourceInterface {

    override fun isAlgoliaEnabled(): Boolean {
        return getIntegration()?.enabled.orFalse()
    }

    override fun isAlgoliaSortEnabled(): Boolean {
        return getIntegration()?.enabled.orFalse()
                && getIntegration()?.sortOptions?.isNotEmpty().orFalse()

    }

    /**
     * Parses the integrations with a new Gson on each call and keeps the first enabled
     * AlgoliaIntegration. It is null when settings are missing or nothing matches, and then both
     * flags are false.
     */
    private fun getIntegration() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
        ?.firstOrNull { it is AlgoliaIntegration && it.enabled }
            as? AlgoliaIntegration

    override fun attemptToFetchCollectionsFacets(
        collectionIdsKey: String,
        success: (collectionFacets: Map<String, Map<String, Any>>) -> Unit,
        failure: (ex: Throwable) -> Unit
    ) {
        val index = AlgoliaClientHelper.getNewProductSearchIndex()

        // A null index fails at once through the callback with a FetchFailedException, so no
        // search is sent.
        if (index != null) {
            val query = Query().apply {
                setFacets(collectionIdsKey)
            }

            index.searchAsync(
                query = query,
                classOfT = AlgoliaFacetsResponse::class.java,
                success = { response ->
                    success(response.facets)
                },
                failure = failure
            )
        } else {
            failure(
                AsyncException.FetchFailedException(
                    "Failed to fetch collection facets: Index cannot be null"
                )
            )
        }
    }

}
