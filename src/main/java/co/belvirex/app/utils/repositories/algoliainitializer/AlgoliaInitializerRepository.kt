/*
 * Records whether the Algolia index offers a collection_ids facet, and isEnabledForSortAndFilter
 * reports false until init runs and a fetch returns that key.
 */
package co.belvirex.app.utils.repositories.algoliainitializer

import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource

object AlgoliaInitializerRepository : AlgoliaInitializerRepositoryInterface {
    private var containsCollectionIdsFacets = false

    override fun isEnabledForSortAndFilter(): Boolean {
        return containsCollectionIdsFacets
    }

    override fun init() {
        // With Algolia off, no fetch starts and the flag keeps its previous value, which is false
        // unless set earlier.
        if (!AlgoliaInitializerDataSource.isAlgoliaEnabled()) {
            return
        }

        val collectionIdsKey = "collection_ids"
        AlgoliaInitializerDataSource.attemptToFetchCollectionsFacets(
            collectionIdsKey,
            success = { facets ->
                containsCollectionIdsFacets = facets.containsKey(collectionIdsKey)
            },
            failure = {
                containsCollectionIdsFacets = false
            }
        )
    }
}
