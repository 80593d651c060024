/*
 * Declares access to the Algolia search client and its indices; each getter may return null.
 */
package co.belvirex.app.utils.helpers.algolia.algoliaclient

import com.algolia.search.saas.Client
import com.algolia.search.saas.Index

interface AlgoliaClientHelperInterface {

    fun getClient(): Client?

    fun getNewProductSearchIndex(): Index?

    fun getIndex(index: String): Index?
}
