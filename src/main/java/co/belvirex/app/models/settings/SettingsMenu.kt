/*
 * Gson model of one menu entry: title, type and destination strings, each mutable and null if
 * missing.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SettingsMenu {

    @SerializedName("title") @Expose var title: String? = null

    @SerializedName("type") @Expose var type: String? = null

    @SerializedName("destination") @Expose var destination: String? = null
}
