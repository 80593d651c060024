/*
 * Reports whether sold-out products should be shown, treating missing theme options as false.
 */
package co.belvirex.app.utils.repositories.soldout

import co.belvirex.app.utils.BelvirexConfiguration

object SoldOutRepository : SoldOutRepositoryInterface {

    override val displaySoldOutProducts: Boolean
        get() = BelvirexConfiguration.themeOptions?.displaySoldOutProducts == true
}
