/*
 * Request body that pairs an email with a cart map using the same item type as ConsistentCart.
 */
package co.belvirex.app.models.consistentcart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.HashMap

class ConsistentCartRequest(
    @Expose @SerializedName("email") val email: String,
    @Expose @SerializedName("cart") val cart: HashMap<String, ConsistentCartItem>
)
