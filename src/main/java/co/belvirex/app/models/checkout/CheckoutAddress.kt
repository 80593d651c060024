/*
 * Models a checkout address that Gson reads and writes under the serialized names, formats it into
 * display text and converts it into a Shopify Storefront mailing-address input. The companion
 * `from` builds an instance from a Storefront customer's first saved address. When `countryCode`
 * is empty, `toMailingAddress` looks the code up from `countryName` through the ISO country list.
 * The display getters build on each other: `addressWithName` joins `fullName` and `address`.
 */
package co.belvirex.app.models.checkout

import co.belvirex.app.utils.extensions.isNotNull
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Input
import java.util.Locale

data class CheckoutAddress(
    @SerializedName("id") @Expose val id: Int? = null,
    @SerializedName("first_name") @Expose val firstName: String? = null,
    @SerializedName("last_name") @Expose val lastName: String? = null,
    @SerializedName("email") @Expose val email: String? = null,
    @SerializedName("address1") @Expose val street: String = "",
    @SerializedName("address2") @Expose val unit: String? = null,
    @SerializedName("city") @Expose val city: String? = null,
    @SerializedName("province") @Expose val state: String? = null,
    @SerializedName("provinceCode") @Expose val stateCode: String? = null,
    @SerializedName("country") @Expose val countryName: String = "",
    @SerializedName("countryCode") @Expose val countryCode: String = "",
    @SerializedName("zip") @Expose val zipcode: String? = null,
    @SerializedName("phone") @Expose val phone: String? = null,
    @SerializedName("company") @Expose val company: String = "",
    @SerializedName("customer_id") @Expose val customerId: Int? = null
) {
    /**
     * Missing name parts become empty, and trim drops the leftover space, so firstName "Ana" with
     * lastName null gives "Ana".
     */
    val fullName: String
        get() {
            var name = ""
            name += "${firstName ?: ""} "
            name += "${lastName ?: ""}"
            return name.trim()
        }

    val address: String
        get() {
            // A blank street also drops the unit; with a unit the street ends in a comma and the
            // unit takes the newline, e.g. "1 Elm, " then "Apt 4\n".
            val (streetSection, aptSection) = if (street.isBlank()) "" to "" else if (unit.isNullOrBlank()) "$street\n" to "" else "$street, " to "$unit\n"
            val citySection = if (city.isNullOrBlank()) "" else "$city, "
            val stateSection = if (state.isNullOrBlank()) "" else "$state "
            // Unlike the other sections, the country part is never skipped, so street "1 Elm",
            // city "Austin", state "TX", country "United States", zip "78701" gives "1
            // Elm\nAustin, TX United States 78701".
            val countrySection = "${renamePalestine()} "
            val zipSection = "${zipcode ?: ""}"
            return "$streetSection$aptSection$citySection$stateSection$countrySection$zipSection"
        }

    val addressWithName: String
        get() = "$fullName\n$address"

    // Without a country code, look up the ISO country code from the country name
    fun safeCountryCode() = if (countryCode.count() > 0) countryCode else getLocaleCountryCode(countryName)

    /**
     * Company is passed as Input.undefined(), so the `company` property never reaches the
     * Storefront input; the country always comes from safeCountryCode and so is never empty.
     */
    fun toMailingAddress(): Storefront.MailingAddressInput = Storefront.MailingAddressInput().apply {
        setCity(this@CheckoutAddress.city)
        setCountry(safeCountryCode())
        setFirstName(this@CheckoutAddress.firstName)
        setLastName(this@CheckoutAddress.lastName)
        setPhone(this@CheckoutAddress.phone)
        setProvince(this@CheckoutAddress.state)
        setZip(this@CheckoutAddress.zipcode)
        setAddress1(this@CheckoutAddress.street)
        setAddress2(this@CheckoutAddress.unit)
        setCompanyInput(Input.undefined())
    }

    /**
     * Scans every ISO region code with a country-only locale and returns the first whose name
     * matches, ignoring case; any name with no match, including an empty one, yields "US".
     */
    private fun getLocaleCountryCode(countryName: String): String {
        val countries = Locale.getISOCountries()
        countries.forEach { countryIso ->
            val locale = Locale("", countryIso)
            // The name may be in English, as the shop gives it, or in the device's language
            if (locale.getDisplayCountry(Locale.ENGLISH).equals(countryName, true) || locale.displayCountry.equals(countryName, true)) return countryIso
        }
        return "US"
    }

    /**
     * Maps two country spellings to one display name; only the `address` text uses it, while the
     * country code lookup still sees the raw name.
     */
    private fun renamePalestine(): String = when (countryName) {
        "Palestinian Territory, Occupied", "Palestinian" -> "Palestinian Territories"
        else -> countryName
    }

    companion object {
        fun from(customer: Storefront.Customer?): CheckoutAddress {
            // Only the first address edge is read; a null customer or an empty address list leaves
            // every field an empty string.
            val address = customer?.addresses?.edges?.firstOrNull()?.node
            val street = address?.address1 ?: ""
            val unit = address?.address2 ?: ""
            val city = address?.city ?: ""
            val countryName = address?.country ?: ""
            // The country code enum becomes its string form, or an empty string when absent, which
            // later triggers the name lookup.
            val countryCode = address?.countryCodeV2?.let { if (it.isNotNull()) it else null }?.toString() ?: ""
            val state = address?.province ?: ""
            val stateCode = address?.provinceCode ?: ""
            val zip = address?.zip ?: ""
            // Name and phone on the address win over the customer's profile values.
            val firstName = address?.firstName ?: customer?.firstName ?: ""
            val lastName = address?.lastName ?: customer?.lastName ?: ""
            val phone = address?.phone ?: customer?.phone ?: ""

            // id, email, customerId and company keep their defaults.
            return CheckoutAddress(
                street = street,
                unit = unit,
                city = city,
                countryCode = countryCode,
                countryName = countryName,
                state = state,
                stateCode = stateCode,
                zipcode = zip,
                firstName = firstName,
                lastName = lastName,
                phone = phone,
            )
        }
    }
}
