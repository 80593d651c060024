/*
 * Maps the lowercase strings scheduled, live and past to these constants for Gson.
 */
package co.belvirex.app.models.drop

import com.google.gson.annotations.SerializedName

enum class DropStatus {
    @SerializedName("scheduled") SCHEDULED,
    @SerializedName("live") LIVE,
    @SerializedName("past") PAST,
}
