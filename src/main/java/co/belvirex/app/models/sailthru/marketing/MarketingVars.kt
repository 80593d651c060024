/*
 * Holds the customer fields sent as the vars object of an opt-out request, serialized by Gson
 * under the JSON keys kept in the nested Schema constants.
 */
package co.belvirex.app.models.sailthru.marketing

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MarketingVars (
    @SerializedName(Schema.COUNTRY)
    @Expose
    val country: String,

    @SerializedName(Schema.CUSTOMER_EMAIL)
    @Expose
    val customerEmail: String,

    @SerializedName(Schema.FIRST_NAME)
    @Expose
    val firstName: String,

    @SerializedName(Schema.LAST_NAME)
    @Expose
    val lastName: String,

    @SerializedName(Schema.LOCALE)
    @Expose
    val locale: String,

    @SerializedName(Schema.SOURCE)
    @Expose
    val source: String
) {
    /**
     * Each constant feeds one SerializedName annotation above, so changing a value renames that
     * field in the JSON.
     */
    object Schema {
        const val COUNTRY = "country"
        const val CUSTOMER_EMAIL = "customer_email"
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val LOCALE = "locale"
        const val SOURCE = "source"
    }
}
