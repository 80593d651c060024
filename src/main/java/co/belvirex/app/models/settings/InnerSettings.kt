/*
 * Holds one optional key that Gson reads from the yotpo_key field; null when absent.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InnerSettings {
    @Expose
    @SerializedName("yotpo_key")
    var yotpoKey: String? = null
}
