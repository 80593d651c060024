/*
 * Gson model of an opt-out request body: an id, a map from list names to integers, the opted-out
 * email and a nested MarketingVars object.
 */
package co.belvirex.app.models.sailthru.marketing

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OptOutRequest (
    @SerializedName(Schema.ID)
    @Expose
    val id: String,

    @SerializedName(Schema.LISTS)
    @Expose
    val lists: Map<String,Int>,

    @SerializedName(Schema.OPTOUT_EMAIL)
    @Expose
    val optoutEmail: String,

    @SerializedName(Schema.VARS)
    @Expose
    val vars: MarketingVars
){
    /**
     * Same pattern as MarketingVars.Schema: these constants supply the JSON keys.
     */
    object Schema {
        const val ID = "id"
        const val LISTS = "lists"
        const val OPTOUT_EMAIL = "optout_email"
        const val VARS = "vars"
    }
}
