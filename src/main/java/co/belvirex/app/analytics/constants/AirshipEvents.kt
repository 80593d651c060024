package co.belvirex.app.analytics.constants

/**
 * Names of the custom events sent to Airship; [VISITED] is followed by the name of what was visited
 */
enum class AirshipEvents(val title: String) {
    ADDED_TO_CART("Added to Cart"),
    ADDED_TO_WISHLIST("Added to Wishlist"),
    ADDED_FIRST_LOCATION("Added First Location"),
    COMPLETED_CHECKOUT("Completed Checkout"),
    ADDED_ADDRESS("Added Address"),
    VISITED("Visited ")
}
