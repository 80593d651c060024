/*
 * Describes an installment payment option from JSON; name may be null and metadata defaults to an
 * empty list.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InstallmentPayment(
    @Expose @SerializedName("name")
    var name: String? = null,
    @Expose @SerializedName("metadata")
    var metadata: List<String> = listOf()
)
