/*
 * Opens the FourSixty screen for a single product and passes the raw product id under the
 * product_id extra.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import co.belvirex.utilities.enums.AddressableActivities

object FourSixtyNavigator {

    fun openFourSixtyActivity(context: Context, productRawId: String) {
        context.startActivity(
            AddressableActivities.FOUR_SIXTY_ACTIVITY.getIntentFor(context.packageName).apply {
                putExtra("product_id", productRawId)
            }
        )
    }
}
