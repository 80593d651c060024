/*
 * Turns a nullable Boolean into a plain one, treating null as false.
 */
package co.belvirex.app.productdetailsmodels.utils.extensions

fun Boolean?.orFalse(): Boolean {
    return this ?: false
}
