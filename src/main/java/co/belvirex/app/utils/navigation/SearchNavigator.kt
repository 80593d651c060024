/*
 * Opens the photo search results screen with the search data and an optional view source, then
 * sets a slide-from-bottom transition.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import co.belvirex.app.R
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.ProductViewSource

object SearchNavigator {

    fun openPhotoSearchResults(
        activity: Activity,
        photoSearchData: PhotoSearchData,
        source: ProductViewSource?
    ) {
        activity.startActivity(
            AddressableActivities.PHOTO_SEARCH_RESULTS_ACTIVITY.getIntentFor(activity.packageName).apply {
                putExtra("photoSearchData", photoSearchData)
                putExtra("source", source)
            }
        )
        // Called right after startActivity so that these animations apply to the transition that
        // call just started.
        activity.overridePendingTransition(
            R.anim.slide_in_bottom,
            R.anim.slide_out_bottom
        )
    }
}
