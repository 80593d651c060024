/*
 * Provides the plain Algolia sort data source, which uses the base class behaviour unchanged and
 * only runs setup() when it is built. isEnabled decides whether this source can be used, based on
 * the app's Algolia integration settings.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository

import com.google.gson.Gson

class DefaultAlgoliaSortDataSource(
    algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) : BaseAlgoliaSortDataSource(algoliaClientHelper) {

    init {
        setup()
    }

    companion object {
        /**
         * True only when the first enabled AlgoliaIntegration has sort options and
         * AlgoliaInitializerRepository reports that sorting and filtering are enabled. No
         * integration or an empty option list gives false.
         */
        fun isEnabled(): Boolean {
            val integration = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
            return integration?.enabled.orFalse() && !integration?.sortOptions.isNullOrEmpty()
                    && AlgoliaInitializerRepository.isEnabledForSortAndFilter()
        }
    }
}
