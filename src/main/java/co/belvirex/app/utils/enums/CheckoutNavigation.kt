/*
 * The two ways checkout can be navigated, web or native.
 */
package co.belvirex.app.utils.enums

enum class CheckoutNavigation {
    WEB,
    NATIVE
}
