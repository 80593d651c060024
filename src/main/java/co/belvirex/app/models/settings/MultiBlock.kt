/*
 * Names a group of SettingsBlock entries read from JSON; icon carries no Gson annotations and
 * starts null.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MultiBlock(
    @Expose @SerializedName("name") var name: String = "",
    @Expose @SerializedName("blocks") var blocks: List<SettingsBlock> = listOf(),
    var icon: String? = null
)
