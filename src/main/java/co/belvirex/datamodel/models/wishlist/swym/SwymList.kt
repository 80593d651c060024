/*
 * Holds a Swym list decoded by Gson from its short JSON keys, converts it into the app's Wishlist,
 * and turns item requests into a JSON array string.
 */
package co.belvirex.datamodel.models.wishlist.swym

import co.belvirex.datamodel.models.wishlist.Wishlist
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

fun List<SwymListItemRequest>.toJsonArray(): String {
    return Gson().toJson(this)
}

/**
 * A Swym list of the user, with its items
 */
data class SwymList(
    @Expose @SerializedName("lid") val listId: String,
    @Expose @SerializedName("lname") val name: String?,
    @Expose @SerializedName("listcontents") val items: List<SwymListItem> = emptyList()
) {
    /**
     * Items convert in their given order, and a null name stays null.
     */
    fun toWishlist(): Wishlist = Wishlist(items.map { it.toWishItem() }, listId, name)
}
