/*
 * Fetches a shop's Storefront data by sending a GraphQL query and decoding the reply with the
 * Shopify Buy SDK types. fetchShop reads the base URL from the CDN repository and checks its
 * inputs. It then gets a Retrofit service from getClient, sends the query text wrapped in JSON,
 * and passes the raw body to responseToShopifyQueryRoot. The class keeps no state between calls,
 * so each fetch builds its own client.
 */
package co.belvirex.app.utils.dataSources.shop

import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appstartup.BelvirexCDNRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.TopLevelResponse

import okhttp3.ResponseBody

class BelvirexShopDataSource (
    private val shopQueries: ShopQueries = ShopQueries,
    private val belvirexCDNRepository: BelvirexCDNRepository = BelvirexCDNRepository(),
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) {

    companion object {
        private const val GRAPHQL_QUERY_PARAM = "query"
        private const val SHOPIFY_GRAPHQL_VERSION = "api/2021-07/graphql"
    }

    suspend fun fetchShop(shopName: String?, shopifyAccessToken: String?): Storefront.Shop {
        val baseUrl = belvirexCDNRepository.getShopifyCDNUrl()

        // All three values must be present before any request is made; a missing one fails the
        // call with NullDataException rather than with a network error.
        if (baseUrl == null || shopName == null || shopifyAccessToken == null) {
            throw AsyncException.NullDataException("Base URL, shop name and access token must not be null")
        }

        val client = getClient(baseUrl, shopifyAccessToken)
        val graphQLQuery = shopQueries.fetchShopQuery()
        // The request body is a JSON object with one field, keyed by GRAPHQL_QUERY_PARAM, that
        // holds the query's text.
        val graphQLQueryJson = JsonObject().apply {
            addProperty(GRAPHQL_QUERY_PARAM, graphQLQuery.toString())
        }
        val responseBody = client.fetchShop(SHOPIFY_GRAPHQL_VERSION, shopName, graphQLQueryJson)
        val queryRoot = responseToShopifyQueryRoot(responseBody)

        return queryRoot.shop
    }

    /**
     * The storefront token travels in a header, not in the URL, and the JSON Accept and
     * Content-Type headers are set on every request this service makes.
     */
    private fun getClient(baseUrl: String, shopifyAccessToken: String): BelvirexShopService {
        val headers = listOf(
            Pair("X-Shopify-Storefront-Access-Token", shopifyAccessToken),
            Pair("Accept", "application/json"),
            Pair("Content-Type", "application/json")
        )

        return retrofitHelper.createClient(baseUrl, headers)
            .create(BelvirexShopService::class.java)
    }

    /**
     * Reads the body as a character stream into a Gson tree, then lets the SDK's QueryResponse map
     * it to a typed QueryRoot. A reply that is not a JSON object is passed on as null.
     */
    private fun responseToShopifyQueryRoot(responseBody: ResponseBody): Storefront.QueryRoot {
        val json = JsonParser.parseReader(JsonReader(responseBody.charStream()))
        val topLevelResponse = TopLevelResponse(json as? JsonObject)
        return Storefront.QueryResponse(topLevelResponse).data
    }
}
