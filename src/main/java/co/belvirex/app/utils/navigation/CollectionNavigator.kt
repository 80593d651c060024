/*
 * Builds the intent for the collection screen from whichever identifiers the caller has, plus the
 * view source, and can also start that screen from a Context.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import co.belvirex.app.utils.extensions.safePutSerializable
import co.belvirex.utilities.enums.AddressableActivities
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource

object CollectionNavigator {

    fun openCollectionActivity(
        context: Context,
        source: CollectionViewSource,
        collectionId: String? = null,
        title: String? = null,
        collection: Storefront.Collection? = null,
        collectionHandle: String? = null,
        collectionShopifyId: String? = null

    ) {
        // Uses the context's own package name so the intent points at this app's collection
        // activity.
        context.startActivity(
            getCollectionActivityIntent(
                context.packageName,
                source, collectionId, title,
                collection, collectionHandle,
                collectionShopifyId
            )
        )
    }

    fun getCollectionActivityIntent(
        packageName: String,
        source: CollectionViewSource,
        collectionId: String? = null,
        title: String? = null,
        collection: Storefront.Collection? = null,
        collectionHandle: String? = null,
        collectionShopifyId: String? = null
    ) = AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName).apply {
        // Null arguments are still stored as extras, so the receiver reads null for any identifier
        // the caller did not supply.
        putExtra("collection_id", collectionId)
        putExtra("title", title)
        safePutSerializable("collection", collection) {
            // If this block runs, it replaces the collection_id set above with the collection's id
            // as text. That text is the string "null" when collection is null.
            putExtra("collection_id", collection?.id.toString())
        }
        putExtra("collectionHandle", collectionHandle)
        putExtra("collection_shopify_id", collectionShopifyId)
        putExtra("source", source)
    }
}
