/*
 * String keys, named for Airship, labelling product, favorite, shipping address, checkout and
 * user-info values.
 */
package co.belvirex.app.analytics.constants

object AirshipConstants {
    const val PRODUCT_TITLE = "Product Title"
    const val FAVORITED_LOCATION = "Favorite Location"
    const val SHIPPING_ADDRESS = "Shipping Address"
    const val COMPLETED_CHECKOUT_ID = "Completed Checkout ID"
    const val FAVORITE_ITEM_TITLE = "Favorite Item Title"
    const val USER_INFO = "user_info"
}
