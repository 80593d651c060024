package co.belvirex.app.utils.repositories.algoliainitializer

interface AlgoliaInitializerRepositoryInterface {

    /**
     * Whether the Algolia index has the collection facets that sorting and filtering need
     */
    fun isEnabledForSortAndFilter(): Boolean

    fun init()
}
