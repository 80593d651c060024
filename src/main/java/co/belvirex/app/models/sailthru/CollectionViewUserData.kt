/*
 * Gson JSON model that pairs a user id with a nested vars object holding collection details.
 */
package co.belvirex.app.models.sailthru

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CollectionViewUserData(

    @field:Expose
    @field:SerializedName("id")
    val id: String,

    @field:Expose
    @field:SerializedName("vars")
    val vars: CollectionViewUserVars
)
