/*
 * Direction of a vertical scroll, as passed to the NestedScrollView onScrolled callback.
 */
package co.belvirex.app.utils.extensions

enum class NestedScrollDirection {
    BOTTOM, TOP
}
