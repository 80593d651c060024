package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.settings.Filter
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.extensions.containsAny
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * Storefront Collection Extensions for Belvirex
 */

/**
 * Gets whether the collection holds plus size products (its handle or title says plus or curve)
 */
fun Storefront.Collection.isPlusSize(): Boolean =
    handle.containsAny(*ShopifyConstants.plusSizeKeywords, ignoreCase = true) ||
        title.containsAny(*ShopifyConstants.plusSizeKeywords, ignoreCase = true)

/**
 * Gets the collection title as shown to the user, by the same rule as the titles of the collection filters
 */
fun Storefront.Collection.getFilteredTitle(): String? =
    title?.let { Filter(title = it, image = image?.transformedSrc, tag = handle.orEmpty()).getFilteredTitle() }

/**
 * Gets the Algolia facet filter that selects the products of the collection
 */
fun Storefront.Collection.getAlgoliaFacetFilter(): String = "collection_ids:${RawIdHelper.rawId(this)}"
