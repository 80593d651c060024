/*
 * Holds an address's city, province, country and zip, each one nullable.
 */
package co.belvirex.app.analytics.models

data class AddressAnalyticsModel(
    val city: String?,
    val province: String?,
    val provinceCode: String?,
    val country: String?,
    val countryCode: String?,
    val zip: String?,
)
