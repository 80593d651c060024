/*
 * Declares the stored settings and session values that PreferencesHelper keeps, so code can depend
 * on this type rather than on the object.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.user.UserToken

interface PreferencesHelperInterface {
    var isFirstLaunch: Boolean
    var appLauncherSourceType: String?
    var appId: String?
    var userToken: UserToken?
    var userEmail: String?
    var userAccountCreationTime: Long
    /**
     * Non-null, unlike cartItems: the shown implementation returns an empty list when nothing is
     * stored.
     */
    var recentlyViewedItems: List<RecentlyViewedItem>
    var hasMadeFirstPurchase: Boolean
    var belvirexAuthToken: String?
    var hasSetSailthruDeviceToken: Boolean
    var isSailthruEnabled: Boolean
    var isSailthruMarketingEnabled: Boolean
    var cartItems: List<PersistableCartItem>?
    var favoriteStore: StoreLocation?

    fun getSyncNumber(): Int?
    fun setSyncNumber(syncNumber: Int?)
    fun setLocalCheckout(localCheckout: LocalCheckout?)

    /**
     * Forgets everything stored for the current application and its user
     */
    fun logout()
}
