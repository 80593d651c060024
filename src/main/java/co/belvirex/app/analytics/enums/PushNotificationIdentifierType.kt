/*
 * Pairs each push source with the identifier string naming its message id.
 */
package co.belvirex.app.analytics.enums

enum class PushNotificationIdentifierType(val identifier: String) {
    FIREBASE("google.message_id"),
    SAILTHRU("com.carnival.sdk.MESSAGE_ID")
}
