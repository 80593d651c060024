// Stand-in for play-services-identity's UserAddress (not served by any registry): a plain postal address holder.
package com.google.android.gms.identity.intents.model

/**
 * Fewer fields than the play-services class, which also has address3 to address5.
 */
class UserAddress(
    val name: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val locality: String? = null,
    val administrativeArea: String? = null,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val phoneNumber: String? = null,
)
