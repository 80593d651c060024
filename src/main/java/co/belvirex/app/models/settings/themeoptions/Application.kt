/*
 * Gson-mapped id and title pair within the theme options; both stay null when absent.
 */
package co.belvirex.app.models.settings.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Application(
    @Expose
    @SerializedName("id")
    val id: String? = null,
    @Expose
    @SerializedName("title")
    val title: String? = null
)
