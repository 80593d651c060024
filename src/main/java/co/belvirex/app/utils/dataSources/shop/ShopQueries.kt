package co.belvirex.app.utils.dataSources.shop

import com.shopify.buy3.Storefront

/**
 * The Storefront query of the shop the app sells for
 */
object ShopQueries {

    /**
     * The shop: its name, its domain (product links), its payment settings (currency, card vault)
     * and the countries it ships to
     */
    fun fetchShopQuery(): Storefront.QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.shop { shop ->
                shop
                    .name()
                    .primaryDomain { it.host().url() }
                    .paymentSettings { settings ->
                        settings
                            .currencyCode()
                            .countryCode()
                            .enabledPresentmentCurrencies()
                            .cardVaultUrl()
                    }
                    .shipsToCountries()
            }
        }
}
