/*
 * Tag strings for Airship marking address, favorite location, English or French language, and
 * known or anonymous users.
 */
package co.belvirex.app.analytics.constants

object AirshipTags {
    const val HAS_ADDRESS = "android-has-address"
    const val FAVORITE_LOCATION = "android-favorite-location"
    const val ENGLISH_USER = "android-eng"
    const val FRENCH_USER = "android-fre"
    const val KNOW_USER = "android-user"
    const val ANONYMOUS_USER = "android-anonymous-user"
}
