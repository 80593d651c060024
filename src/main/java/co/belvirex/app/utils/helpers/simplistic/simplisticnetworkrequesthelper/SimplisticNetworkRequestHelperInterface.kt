/*
 * Declares wishlist add and remove requests for a variant, each in a callback form and a
 * suspending form that returns the updated wishlist. The caller supplies the Retrofit call to run,
 * and cancelRequest works per raw variant id.
 */
package co.belvirex.app.utils.helpers.simplistic.simplisticnetworkrequesthelper

import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlist
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import retrofit2.Call

interface SimplisticNetworkRequestHelperInterface {

    /**
     * Both callbacks may be null.
     */
    fun addVariantToWishlist(
        rawVariantId: String,
        call: Call<SimplisticWishlistResponse>,
        onSuccess: ((SimplisticWishlist) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )

    suspend fun addVariantToWishlist(rawVariantId: String, call: Call<SimplisticWishlistResponse>): SimplisticWishlist

    fun removeVariantIdFromWishlist(
        rawVariantId: String,
        call: Call<SimplisticWishlistResponse>,
        onSuccess: ((SimplisticWishlist) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )

    suspend fun removeVariantIdFromWishlist(rawVariantId: String, call: Call<SimplisticWishlistResponse>): SimplisticWishlist

    /**
     * Cancels the running request of the variant and drops its waiting one
     */
    fun cancelRequest(rawVariantId: String)
}
