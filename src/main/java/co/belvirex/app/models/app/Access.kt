/*
 * Holds one access flag that Gson maps from the JSON key insights-tracker.
 */
package co.belvirex.app.models.app

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Access(
    @SerializedName("insights-tracker")
    @Expose
    val insightsTracker: Boolean = false
)
