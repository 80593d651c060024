/*
 * Declares the checks a product page needs for its countdown timer: whether the timer block
 * exists, whether a product has the metafield, and the date that metafield holds.
 */
package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront.Product
import java.util.Date

interface PDPCountdownTimerHelperInterface {

    fun hasCountdownTimerBlock(): Boolean

    fun hasValidFutureMetafieldDate(product: Product): Boolean

    fun hasCountdownTimerMetafield(product: Product): Boolean

    fun getDateFromCountdownTimerMetafield(product: Product): Date?

    fun getCountdownTimerMetafield(): Metafield.PDPCountdownTimerMetafield?
}
