package co.belvirex.app.utils.services

import co.belvirex.datamodel.models.wishlist.swym.SwymList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Swym's lists API on the merchant's endpoint; the user is the one of the Belvirex auth token the client sends
 */
interface SwymService {

    @POST("api/v3/lists/fetch-lists")
    suspend fun fetchLists(@Query("pid") partnerId: String): List<SwymList>

    /** [addedItems] is the JSON array of the items to add (see toJsonArray) */
    @FormUrlEncoded
    @POST("api/v3/lists/update-ctx")
    suspend fun updateList(
        @Query("pid") partnerId: String,
        @Field("lid") listId: String,
        @Field("a") addedItems: String
    ): SwymList
}
