/*
 * Declares one read-only flag: whether sold-out products are displayed.
 */
package co.belvirex.app.utils.repositories.soldout

interface SoldOutRepositoryInterface {
    val displaySoldOutProducts: Boolean
}
