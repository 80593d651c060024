/*
 * Contract for the store checks and add-to-cart string resource that ShopifyStoreRepository
 * overrides.
 */
package co.belvirex.app.utils.repositories.shopifystore

import androidx.annotation.StringRes

interface ShopifyStoreRepositoryInterface {
    val isFashionNovaProd: Boolean
    val isCultureKings: Boolean
    val isCultureKingsAustralianStore: Boolean

    @StringRes
    fun getAddToCartRes(): Int
}
