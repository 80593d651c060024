/*
 * Builds the intent that opens the cart screen within the given package.
 */
package co.belvirex.app.utils.navigation

import co.belvirex.utilities.enums.AddressableActivities

object CartNavigator {

    fun getCartActivityIntent(packageName: String) =
        AddressableActivities.CART_ACTIVITY.getIntentFor(packageName)
}
