/*
 * Drop model read by Gson: title, status, publish time as a Date and a list of page blocks.
 */
package co.belvirex.app.models.drop

import co.belvirex.app.models.settings.MultiBlock

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Every property has a default, so Kotlin adds a no-arg constructor; pages starts empty, never
 * null.
 */
data class Drop(
    @Expose @SerializedName("title") var title: String? = null,
    @Expose @SerializedName("status") var status: DropStatus? = null,
    @Expose @SerializedName("publishAt") var publishAt: Date? = null,
    @Expose @SerializedName("pages") var pages: List<MultiBlock> = emptyList()
)
