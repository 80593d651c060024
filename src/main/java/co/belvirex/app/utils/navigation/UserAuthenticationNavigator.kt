/*
 * Opens the login or sign-up screen for a result. getIntent builds the same intent on its own, so
 * callers can get it without starting the activity.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.safePutSerializable
import co.belvirex.utilities.enums.AddressableActivities
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

object UserAuthenticationNavigator {

    fun openLoginForResult(
        activity: Activity,
        requestCodeKey: Int,
        source: AccountCreateSource,
        sourceProduct: Storefront.Product? = null,
        paymentType: PaymentType? = null,
        isSignUp: Boolean? = null
    ) {
        // The outcome returns to this activity's onActivityResult under requestCodeKey, so the
        // code must differ from the activity's other request codes.
        activity.startActivityForResult(
            getIntent(activity.packageName, source, sourceProduct, paymentType, isSignUp),
            requestCodeKey
        )
    }

    fun getIntent(
        packageName: String,
        source: AccountCreateSource,
        sourceProduct: Storefront.Product? = null,
        paymentType: PaymentType? = null,
        isSignUp: Boolean? = null
    ) =
        AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(packageName).apply {
            // Null arguments are still written as extras, so the receiving screen cannot tell an
            // omitted value from an explicit null.
            putExtra("paymentType", paymentType)
            putExtra("isSignUp", isSignUp)
            putExtra("source", source)
            safePutSerializable("product", sourceProduct) {}
        }
}
