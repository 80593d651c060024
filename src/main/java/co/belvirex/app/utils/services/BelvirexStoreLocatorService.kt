/*
 * Retrofit suspend endpoints relative to the client's base URL. Both throw HttpException on a
 * non-2xx answer instead of returning.
 */
package co.belvirex.app.utils.services

import co.belvirex.app.models.storeLocator.requests.BelvirexInventoryRequest
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryResponse
import co.belvirex.app.models.storeLocator.responses.BelvirexStoreLocationsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Belvirex store-locator service: the app's stores, and their inventory for a cart
 */
interface BelvirexStoreLocatorService {

    /**
     * appId is appended as a URL-encoded ?appId= query parameter.
     */
    @GET("locations")
    suspend fun fetchStoreLocations(@Query("appId") appId: String): BelvirexStoreLocationsResponse

    /**
     * The request is serialized as the body by the Retrofit converter the client is built with.
     */
    @POST("inventory")
    suspend fun fetchInventory(@Body request: BelvirexInventoryRequest): BelvirexInventoryResponse
}
