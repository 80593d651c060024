package co.belvirex.app.utils.dataSources.shop

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The Shopify Storefront GraphQL API of a shop, through the Belvirex Shopify CDN
 */
interface BelvirexShopService {

    /**
     * Posts the GraphQL [body] to `<cdn>/<shopName>/<version>` ([version] being e.g. "api/2021-07/graphql")
     */
    @POST("{shopName}/{version}")
    suspend fun fetchShop(
        @Path(value = "version", encoded = true) version: String,
        @Path("shopName") shopName: String,
        @Body body: JsonObject
    ): ResponseBody
}
