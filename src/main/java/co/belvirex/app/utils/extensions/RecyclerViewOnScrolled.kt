/*
 * Attaches scroll callbacks through ScrollListener: one forwards every scroll delta, the other
 * fires an action on downward scrolls once the last item is laid out.
 */
package co.belvirex.app.utils.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.onScrolled(callback: (RecyclerView, Int, Int) -> Unit) {
    addOnScrollListener(
        ScrollListener(callback)
    )
}

fun RecyclerView.endOfListReachedListener(
    layoutManager: LinearLayoutManager,
    action: () -> Unit
) {
    addOnScrollListener(ScrollListener { _, _, dy ->
        // Ignore up scroll.
        if (dy < 0) {
            return@ScrollListener
        }

        // If we've reached the end of the list.
        val childCount = layoutManager.childCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // E.g. 8 children starting at position 42 against 50 items gives 50 >= 50, so action runs,
        // and again on each further non-upward scroll; -1 means no visible item.
        if (childCount + firstVisibleItemPosition >= adapter?.itemCount.orZero() && firstVisibleItemPosition >= 0) {
            action()
        }
    })
}
