/*
 * Looks up a store-specific Algolia index for a Shopify collection. The country information chosen
 * at construction names a collection index. The collection's record in that index supplies a
 * sortBy value, and that value joined to the country's raw index name selects the index passed to
 * success. Results arrive only through the success and failure callbacks; the return value only
 * lets the caller cancel the lookup.
 */
package co.belvirex.app.utils.helpers.algolia

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.enums.CultureKingsAlgoliaCountryInformation
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.utilities.extensions.strings.fromBase64
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Index
import com.shopify.buy3.Storefront
import org.json.JSONObject

class CultureKingsAlgoliaHelper(
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    private val algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) {

    /**
     * Resolved once, when the helper is constructed. For any store other than the Australian one
     * this is null, so getCollectionIndex returns null and every getCustomIndex call fails.
     */
    private val algoliaCountryInformation: CultureKingsAlgoliaCountryInformation? = getCurrentAlgoliaCountryInformation()
    /**
     * Set only when a lookup succeeds and never cleared, so after a failure it still holds the
     * index from the last successful call.
     */
    var customIndex: Index? = null

    fun getCustomIndex(collection: Storefront.Collection?, success: (Index) -> Unit, failure: (Exception) -> Unit): CancellableAlgoliaRequestAdapter? {
        val collectionId = collection?.id.toString().fromBase64
        // Only the sortBy attribute is requested. If there is no collection index, the safe call
        // skips the request and the chain falls through to the null branch below.
        return getCollectionIndex()?.getObjectAsync(collectionId, listOf("sortBy"), object : CompletionHandler {
            override fun requestCompleted(jsonObject: JSONObject?, exception: AlgoliaException?) {
                // A reported exception wins; the JSON is examined only when the request completed
                // without one.
                exception?.let {
                    failure(it)
                } ?: run {
                    generateCustomIndex(jsonObject)?.let { index ->
                        customIndex = index
                        success(index)
                    } ?: run {
                        failure(AsyncException.NullDataException("Failed to get custom index: featured custom index cannot be null"))
                    }
                }
            }
        })?.run {
            CancellableAlgoliaRequestAdapter(this)
        } ?: run {
            // This failure fires synchronously, before getCustomIndex returns null, so the
            // caller's callback runs during the call itself.
            failure(AsyncException.NullDataException("Failed to get custom index: collection index cannot be null"))
            null
        }
    }

    private fun generateCustomIndex(jsonObject: JSONObject?): Index? {
        // opt gives null for a missing key, which ends in null. A sortBy of " price " is trimmed
        // and joined as rawCountryIndex + "_price".
        jsonObject?.opt("sortBy")?.toString()?.trim()?.let {
            return algoliaClientHelper.getIndex(algoliaCountryInformation?.rawCountryIndex + "_" + it)
        }
        return null
    }

    private fun getCollectionIndex(): Index? {
        algoliaCountryInformation?.collectionRawIndex?.let {
            return algoliaClientHelper.getIndex(it)
        }

        return null
    }

    /**
     * Only the Australian store has a mapping; every other store yields null.
     */
    private fun getCurrentAlgoliaCountryInformation(): CultureKingsAlgoliaCountryInformation? {
        return when {
            shopifyStoreRepository.isCultureKingsAustralianStore -> CultureKingsAlgoliaCountryInformation.AU
            else -> null
        }
    }
}
