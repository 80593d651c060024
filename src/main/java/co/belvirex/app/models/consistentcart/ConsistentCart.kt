/*
 * Cart snapshot read by Gson: a map of items keyed by string, plus a number field.
 */
package co.belvirex.app.models.consistentcart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.HashMap

class ConsistentCart {
    /**
     * Mutable, so callers can replace the map after parsing.
     */
    @Expose
    @SerializedName("items")
    var items: HashMap<String, ConsistentCartItem>? = null

    @Expose
    @SerializedName("number")
    val number: Int? = null
}
