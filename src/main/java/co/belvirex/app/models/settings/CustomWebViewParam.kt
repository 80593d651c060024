/*
 * A web view parameter given as a nullable key and type; CUSTOMER_ID_TYPE is one type string
 * defined here.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomWebViewParam(
    @SerializedName("key") @Expose val key: String? = null,
    @SerializedName("type") @Expose val type: String? = null,
) {
    companion object {
        const val CUSTOMER_ID_TYPE = "CUSTOMER_ID"
    }
}
