/*
 * Reads and updates Swym wishlists through a SwymService Retrofit client that is built again on
 * every call. Each call takes the partner id and merchant endpoint from the Swym integration as it
 * stands at that moment, and each Swym list is turned into an app Wishlist.
 */
package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.app.models.wishlist.swym.SwymIntegration
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.services.SwymService
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.datamodel.models.wishlist.swym.SwymListItemRequest
import co.belvirex.datamodel.models.wishlist.swym.toJsonArray

/**
 * Wishlists kept in Swym lists
 */
object SwymListDataSource {

    /**
     * Read again on every access, so a change to the integration applies to the next request; null
     * when the integration is disabled or is not a SwymIntegration.
     */
    private val integration: SwymIntegration?
        get() = IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.SWYM) as? SwymIntegration

    /**
     * Only checks that the Swym integration is enabled, without the type check that integration
     * makes.
     */
    fun isEnabled(): Boolean = IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.SWYM) != null

    /**
     * The user's lists with their items
     */
    suspend fun fetchLists(): List<Wishlist> =
        buildService().fetchLists(integration?.partnerId.orEmpty()).map { it.toWishlist() }

    /**
     * Adds the items to the list, and gives the list back with them
     */
    suspend fun addItems(listId: String, items: List<SwymListItemRequest>): Wishlist =
        buildService().updateList(integration?.partnerId.orEmpty(), listId, items.toJsonArray()).toWishlist()

    private fun buildService(): SwymService {
        // A missing trailing slash is added, so an endpoint ending in "api" becomes "api/" and one
        // ending in "api/" is kept as it is.
        val endpoint = integration?.merchantEndpoint.orEmpty()
        return RetrofitHelper.createClient(if (endpoint.endsWith("/")) endpoint else "$endpoint/", null, "X-Authorization")
            .create(SwymService::class.java)
    }
}
