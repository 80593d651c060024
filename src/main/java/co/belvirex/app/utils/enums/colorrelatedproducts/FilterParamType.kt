/*
 * Filter parameter kinds that Gson maps from lowercase strings, with rawValue carrying the same
 * string; NONE is the explicit value "none".
 */
package co.belvirex.app.utils.enums.colorrelatedproducts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class FilterParamType(val rawValue: String) {
    @Expose @SerializedName("title")    TITLE("title"),
    @Expose @SerializedName("handle")   HANDLE("handle"),
    @Expose @SerializedName("tag")      TAG("tag"),
    @Expose @SerializedName("none")     NONE("none"),
}
