/*
 * Defines the contract for looking up variants by ID, as a suspend overload and a callback
 * overload with the same inputs. Metafields default to null, and failure is optional.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.pokos.Metafield

import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

interface VariantsDataSourceInterface {

    suspend fun findVariantsById(
        variantsIds: List<String>,
        requiredMetafields: List<Metafield>? = null
    ): List<Storefront.ProductVariant>

    fun findVariantsById(
        variantsIds: List<String>,
        requiredMetafields: List<Metafield>? = null,
        success: ((variants: List<Storefront.ProductVariant>) -> Unit),
        failure: ((error: GraphError) -> Unit)? = null
    )

}
