/*
 * Declares a paged, callback-based fetch of FourSixty responses, optionally for one product id,
 * plus a check that the source is enabled.
 */
package co.belvirex.app.utils.dataSources.foursixty

import co.belvirex.app.models.foursixty.FourSixtyResponse

interface FourSixtyDataSourceInterface {
    fun fetchFourSixtyModels(
        productId: String? = null,
        success: ((response: FourSixtyResponse) -> Unit),
        failure: ((Throwable) -> Unit)? = null,
        page: Int = 1,
        pageSize: Int = 25
    )

    fun isEnabled(): Boolean
}
