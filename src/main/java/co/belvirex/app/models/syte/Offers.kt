/*
 * Wraps a list of Ad entries together with the currency fields read from the JSON keys
 * currency_symbol and currency_tla.
 */
package co.belvirex.app.models.syte

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Offers(
    @SerializedName("ads")
    @Expose
    val ads: List<Ad>,

    @SerializedName("currency_symbol")
    @Expose
    val currencySymbol: String,

    @SerializedName("currency_tla")
    @Expose
    val currencyTla: String
)
