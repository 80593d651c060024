package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import com.shopify.buy3.Storefront

/**
 * An error to show to the user: either its message or the string resource [messageRes].
 */
open class UserException(
    message: String? = null,
    @StringRes val messageRes: Int? = null,
    val errorCode: Storefront.CheckoutErrorCode? = null
) : Exception(message)
