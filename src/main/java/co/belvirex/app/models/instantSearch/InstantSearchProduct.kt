/*
 * Gson model for one instant search item, carrying only its nullable id.
 */
package co.belvirex.app.models.instantSearch

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InstantSearchProduct(
    @Expose
    @SerializedName("id")
    var id: String?
)
