/*
 * Pairs a nullable web view URL with its nullable parameter list; params can be reassigned after
 * parsing.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomWebViewUrlAndParam(
    @SerializedName("url") @Expose val url: String? = null,
    @SerializedName("params") @Expose var params: List<CustomWebViewParam>? = null,
)
