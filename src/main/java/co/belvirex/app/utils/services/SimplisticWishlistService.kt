package co.belvirex.app.utils.services

import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The Simplistic wishlist API (IntegrationsValues.SIMPLISTIC): a customer's wishlist of variants; each change answers
 * with the whole wishlist. Its calls go through SimplisticNetworkRequestHelper's queue.
 */
interface SimplisticWishlistService {

    @PUT("wishlists/{customerId}/variants/{variantId}")
    fun addVariant(@Path("customerId") customerId: String, @Path("variantId") rawVariantId: String): Call<SimplisticWishlistResponse>

    @DELETE("wishlists/{customerId}/variants/{variantId}")
    fun removeVariant(@Path("customerId") customerId: String, @Path("variantId") rawVariantId: String): Call<SimplisticWishlistResponse>
}
