/*
 * Turns NestedScrollView scroll changes into a direction plus a flag telling whether that move
 * reached the matching edge.
 */
package co.belvirex.app.utils.extensions

import androidx.core.widget.NestedScrollView

fun NestedScrollView.onScrolled(onScroll: (scrollDirection: NestedScrollDirection, isAtBoundary: Boolean) -> Unit) {
    // Bottom means scrollY equals the child's measured height minus the view's, e.g. 1500 - 600 =
    // 900; an unchanged scrollY calls nothing.
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, oldScrollY ->
        val isAtBottom = scrollY == view?.getChildAt(0)?.measuredHeight.orZero() - view?.measuredHeight.orZero()
        val isAtTop = scrollY == 0
        if (scrollY > oldScrollY) {
            onScroll(NestedScrollDirection.BOTTOM, isAtBottom)
        }
        if (scrollY < oldScrollY) {
            onScroll(NestedScrollDirection.TOP, isAtTop)
        }
    })
}
