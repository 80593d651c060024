package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * Wishlists kept in Swym lists
 */
object SwymListDataSource {

    fun isEnabled(): Boolean = IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.SWYM) != null
}
