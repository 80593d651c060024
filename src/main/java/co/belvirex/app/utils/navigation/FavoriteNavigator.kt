/*
 * Opens the favorites screen and passes the wishlist's listId as wishlist_id. Without a wishlist,
 * that extra is null.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.enums.AddressableActivities

object FavoriteNavigator {

    fun openFavoritesActivity(context: Context, wishlist: Wishlist? = null) {
        context.startActivity(
            AddressableActivities.FAVORITE_ACTIVITY.getIntentFor(context.packageName).apply {
                putExtra("wishlist_id", wishlist?.listId)
            }
        )
    }
}
