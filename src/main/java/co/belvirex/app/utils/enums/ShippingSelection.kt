/*
 * The two shipping choices, each carrying the drawable, title string and message string resources
 * shown for that option.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.R

enum class ShippingSelection(
        @DrawableRes val imageResource: Int,
        @StringRes val titleResource: Int,
        @StringRes val messageResource: Int
) {

    SHIP_TO_ME(R.drawable.ic_shipping, R.string.ship_to_me_title, R.string.ship_to_me_message),
    SHIP_TO_STORE(R.drawable.ic_shop_location, R.string.ship_to_store_title, R.string.ship_to_store_message)
}
