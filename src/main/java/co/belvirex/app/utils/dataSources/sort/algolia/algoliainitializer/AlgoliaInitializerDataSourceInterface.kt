/*
 * Contract for checking whether Algolia and its sorting are enabled, and for fetching collection
 * facets asynchronously through success and failure callbacks.
 */
package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

interface AlgoliaInitializerDataSourceInterface {

    fun isAlgoliaEnabled(): Boolean
    fun isAlgoliaSortEnabled(): Boolean

    fun attemptToFetchCollectionsFacets(
        collectionIdsKey: String,
        success: (collectionFacets: Map<String, Map<String, Any>>) -> Unit,
        failure: (ex: Throwable) -> Unit
    )

}
