/*
 * Sends a fixed subset of app analytics events to Airship as custom events and as tags on both the
 * named user and the channel. startIntegration must run first: it takes off Airship if needed,
 * enables user notifications, binds the named user to uuid and, when isUrbanPlanet is set, sets a
 * language tag. trackEvent turns all parameters into strings, drops any event not in the events
 * list and sends the rest to a handler. Most handlers pick one attribute, often after reshaping
 * through AnalyticsPropertyProvider, and track it. Login, logout and favorite-location events
 * instead swap tags in the "user_info" group.
 */
package co.belvirex.app.analytics.managers

import android.app.Application
import android.content.Context
import co.belvirex.app.analytics.constants.AirshipEvents
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.channel.NamedUser
import java.util.Locale

/**
 * uuid becomes the named user ID, isUrbanPlanet turns on language tagging, and hasAddress adds an
 * extra tag on login.
 */
class AirshipManager(
    private val application: Application,
    private val isUrbanPlanet: Boolean,
    private val uuid: String,
    private val hasAddress: Boolean,
) : AnalyticsManagerInterface {

    /**
     * Compared with the default locale's language code, so any language other than English, such
     * as "es", gets the French tag.
     */
    private val englishLanguage = "en"

    /**
     * Events not listed here are ignored by trackEvent.
     */
    private val events = listOf(
        AnalyticsEvents.LOGGED_IN,
        AnalyticsEvents.LOGGED_OUT,
        AnalyticsEvents.ADDED_TO_CART,
        AnalyticsEvents.FAVORITED_ITEM,
        AnalyticsEvents.FAVORITED_LOCATION,
        AnalyticsEvents.PURCHASE_COMPLETED,
        AnalyticsEvents.ADDED_SHIPPING_INFO,
        AnalyticsEvents.PRODUCT_VIEWED,
        AnalyticsEvents.COLLECTION_VIEWED
    )
    /**
     * Built on first use by a handler, not at construction.
     */
    private val analyticsPropertyProvider by lazy { AnalyticsPropertyProvider() }
    /**
     * These getters are evaluated on every access, so they use whatever shared instance exists
     * after takeOff.
     */
    private val airship: UAirship
        get() = UAirship.shared()
    private val namedUser: NamedUser
        get() = airship.namedUser
    private val channel: AirshipChannel
        get() = airship.channel

    override fun startIntegration(context: Context) {
        // Skips takeOff when Airship is already running or starting, so repeated calls don't start
        // it twice.
        if (!UAirship.isFlying() && !UAirship.isTakingOff()) {
            UAirship.takeOff(application)
        }
        val pushManager = airship.pushManager
        pushManager.userNotificationsEnabled = true

        namedUser.setId(uuid)

        if (isUrbanPlanet) {
            val currentLanguage = Locale.getDefault()
            // Example: fr_CA gives "fr", so the tag becomes "android-fre". en_US gives
            // "android-eng".
            if (currentLanguage.language == englishLanguage) {
                englishAccountTag()
            } else {
                frenchAccountTag()
            }
        }
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        // Conversion happens before the filter, so it also runs for ignored events.
        val stringBasedParams = parameters.asMapOfStrings()
        if (events.contains(event)) {
            when (event) {
                AnalyticsEvents.LOGGED_IN -> loggedInTag()
                AnalyticsEvents.LOGGED_OUT -> loggedOutTag()
                AnalyticsEvents.ADDED_TO_CART -> addedToCart(stringBasedParams)
                AnalyticsEvents.FAVORITED_ITEM -> favoritedItem(stringBasedParams)
                AnalyticsEvents.FAVORITED_LOCATION -> favoritedLocation(stringBasedParams)
                AnalyticsEvents.PURCHASE_COMPLETED -> purchaseCompleted(stringBasedParams)
                AnalyticsEvents.ADDED_SHIPPING_INFO -> addedShippingInfo(stringBasedParams)
                AnalyticsEvents.PRODUCT_VIEWED -> productViewed(stringBasedParams)
                AnalyticsEvents.COLLECTION_VIEWED -> collectionViewed(stringBasedParams)
                else -> {}
            }
        }
    }

    /**
     * Reads "Title" from the built params and sends it under "Product Title". If the key is
     * missing, nothing is tracked.
     */
    private fun addedToCart(customAttributes: Map<String, String>) {
        val airshipParams = analyticsPropertyProvider.buildAddedToCartParams(customAttributes)
        trackCustomEvent("Title", "Product Title", AirshipEvents.ADDED_TO_CART.title, airshipParams)
    }

    private fun favoritedItem(customAttributes: Map<String, String>) {
        val airshipParams = analyticsPropertyProvider.buildFavoritedItemParams(customAttributes)
        trackCustomEvent("Favorite Item Title", "Favorite Item Title", AirshipEvents.ADDED_TO_WISHLIST.title, airshipParams)
    }

    /**
     * Unlike the other handlers, the raw attributes are used both for the tag swap and for the
     * event, with no property provider.
     */
    private fun favoritedLocation(customAttributes: Map<String, String>?) {
        favoritedLocationTag(customAttributes?.get("Old Store"), customAttributes?.get("New Store"))
        trackCustomEvent("New Store", "Favorite Location", AirshipEvents.ADDED_FIRST_LOCATION.title, customAttributes)
    }

    private fun purchaseCompleted(customAttributes: Map<String, String>) {
        val airshipParams = analyticsPropertyProvider.buildPurchaseCompletedParams(customAttributes)
        trackCustomEvent("Transaction ID", "Completed Checkout ID", AirshipEvents.COMPLETED_CHECKOUT.title, airshipParams)
    }

    private fun addedShippingInfo(customAttributes: Map<String, String>) {
        trackCustomEvent("Shipping Address", "Shipping Address", AirshipEvents.ADDED_ADDRESS.title, customAttributes)
    }

    private fun productViewed(customAttributes: Map<String, String>) {
        val airshipParams = analyticsPropertyProvider.buildProductViewedParams(customAttributes)
        // The product title becomes part of the event name, and the event carries no properties.
        trackCustomNameEvent("Product Title", AirshipEvents.VISITED.title, airshipParams)
    }

    private fun collectionViewed(customAttributes: Map<String, String>) {
        val airshipParams = analyticsPropertyProvider.buildCollectionViewedParams(customAttributes)
        trackCustomNameEvent("Collection Title", AirshipEvents.VISITED.title, airshipParams)
    }

    /**
     * Tags are written to both the named user and the channel.
     */
    private fun loggedInTag() {
        replaceTag("android-anonymous-user", "android-user")
        if (hasAddress) {
            addTag("android-has-address")
        }
    }

    private fun loggedOutTag() {
        replaceTag("android-user", "android-anonymous-user")
    }

    private fun englishAccountTag() {
        replaceTag("android-fre", "android-eng")
    }

    private fun frenchAccountTag() {
        replaceTag("android-eng", "android-fre")
    }

    private fun favoritedLocationTag(oldStore: String?, newStore: String?) {
        // The blank checks stop a bare "android-favorite-location-" tag from being added or
        // removed.
        if (!oldStore.isNullOrBlank()) {
            removeTag(locationTag(oldStore))
        }
        if (!newStore.isNullOrBlank()) {
            addTag(locationTag(newStore))
        }
    }

    private fun locationTag(store: String): String {
        // Example: "Main Street" gives "android-favorite-location-main-street". Only spaces are
        // replaced, and other characters stay.
        val storeName = store.lowercase().replace(" ", "-")
        return "android-favorite-location-$storeName"
    }

    /**
     * The named user and the channel each get their own editor, and each is applied separately.
     */
    private fun addTag(tag: String) {
        namedUser.editTagGroups()
            .addTag("user_info", tag)
            .apply()

        channel.editTagGroups()
            .addTag("user_info", tag)
            .apply()
    }

    private fun removeTag(tag: String) {
        namedUser.editTagGroups()
            .removeTag("user_info", tag)
            .apply()

        channel.editTagGroups()
            .removeTag("user_info", tag)
            .apply()
    }

    /**
     * Add and remove go in one editor, so each target needs a single apply for the swap.
     */
    private fun replaceTag(oldTag: String, newTag: String) {
        namedUser.editTagGroups()
            .addTag("user_info", newTag)
            .removeTag("user_info", oldTag)
            .apply()

        channel.editTagGroups()
            .addTag("user_info", newTag)
            .removeTag("user_info", oldTag)
            .apply()
    }

    /**
     * The value read under extraKey is sent under airshipKey. For example, purchaseCompleted reads
     * "Transaction ID" and sends it as "Completed Checkout ID". A null map or a missing key means
     * no event.
     */
    private fun trackCustomEvent(extraKey: String, airshipKey: String, airshipEvent: String, customAttributes: Map<String, String>?) {
        customAttributes?.get(extraKey)?.let { extra ->
            CustomEvent.newBuilder(airshipEvent)
                .addProperty(airshipKey, extra)
                .build()
                .track()
        }
    }

    /**
     * The event name is airshipEvent followed directly by the attribute value, and no properties
     * are added.
     */
    private fun trackCustomNameEvent(extraKey: String, airshipEvent: String, customAttributes: Map<String, String>?) {
        customAttributes?.get(extraKey)?.let { extra ->
            CustomEvent.newBuilder(airshipEvent + extra)
                .build()
                .track()
        }
    }
}
