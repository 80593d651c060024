/*
 * Builds a SimplisticWishlistDataRequest from a raw variant id, the add or remove action, the
 * Retrofit call to run and optional success and error callbacks. Each argument goes to the
 * constructor unchanged, and each call returns a new request.
 */
package co.belvirex.app.utils.helpers.simplistic.simplisticdatarequestfactoryhelper

import co.belvirex.app.models.wishlist.simplistic.SimplisticWishlistDataRequest
import co.belvirex.app.utils.enums.WishlistActionRequest
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlist
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import retrofit2.Call

class SimplisticDataRequestFactory : SimplisticDataRequestFactoryInterface {

    override fun build(
        rawVariantId: String,
        actionType: WishlistActionRequest,
        call: Call<SimplisticWishlistResponse>,
        onSuccess: ((SimplisticWishlist) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) = SimplisticWishlistDataRequest(rawVariantId, actionType, call, onSuccess, onError)
}
