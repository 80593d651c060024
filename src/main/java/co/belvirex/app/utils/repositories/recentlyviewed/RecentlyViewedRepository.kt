/*
 * Keeps a capped, newest-first list of products a logged-in user has viewed, stored in
 * preferences, and turns it back into full products through a Shopify lookup. saveItem rewrites
 * the stored list on each view, and getItems reads it and passes the fetched products to the
 * callbacks.
 */
package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.addAsFirst
import co.belvirex.app.utils.extensions.removeLast
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.user.UserRepository
import com.shopify.buy3.Storefront.Product

object RecentlyViewedRepository: RecentlyViewedRepositoryInterface {

    /**
     * There is no cached copy, so every read and write goes straight through PreferencesHelper.
     */
    private var recentlyViewedItems: List<RecentlyViewedItem>
        get() = PreferencesHelper.instance.recentlyViewedItems
        set(value) {PreferencesHelper.instance.recentlyViewedItems = value}

    override fun saveItem(product: Product) {

        if (!UserRepository.isUserLoggedIn()) return

        val item = RecentlyViewedItem(RawIdHelper.rawId(product), System.currentTimeMillis())

        // An earlier entry for the same product is dropped before the new one goes first, so a
        // re-viewed product moves to the front. With 20 items, a new product makes 21 and the
        // oldest one is cut.
        val updatedItems = recentlyViewedItems.toMutableList().also {
            it.removeAll { viewed -> viewed.productId == item.productId }
            it.addAsFirst(item)
            if (it.size > 20) it.removeLast()
        }

        recentlyViewedItems = updatedItems
    }

    override fun getItems(
        success: (data: List<ProductWithVariantId>) -> Unit,
        failure: (error: Throwable) -> Unit
    ) {
        val fullIds = recentlyViewedItems.map { it.getFullProductId() }

        ShopifyProductsDataSource.findProductsById(
            productsIds = fullIds,
            success = { products ->
                success(
                    products.map { ProductWithVariantId(it, "") }.distinctBy { it.product.id }
                )
            },
            failure = failure
        )
    }
}
