package co.belvirex.app.utils.extensions.shopify

import androidx.annotation.StringRes
import co.belvirex.app.R
import com.shopify.buy3.Storefront

/**
 * Storefront Customer Extensions for Belvirex
 */

/**
 * Gets the message of the first error
 */
fun List<Storefront.CustomerUserError>.getFirstUserError(): String? = firstOrNull()?.message

/**
 * Gets the message to show for an error of signing in
 */
@StringRes
fun Storefront.CustomerUserError.getMessageRes(): Int = when (code) {
    Storefront.CustomerErrorCode.UNIDENTIFIED_CUSTOMER,
    Storefront.CustomerErrorCode.INVALID,
    Storefront.CustomerErrorCode.BLANK -> R.string.sign_in_error_wrong_credentials
    Storefront.CustomerErrorCode.CUSTOMER_DISABLED -> R.string.sign_in_error_account_disabled
    else -> R.string.sign_in_error_generic
}
