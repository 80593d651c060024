/*
 * Adapts a lambda to RecyclerView.OnScrollListener, passing on each onScrolled with the view and
 * horizontal and vertical deltas.
 */
package co.belvirex.app.utils.extensions

import androidx.recyclerview.widget.RecyclerView

class ScrollListener(private val callback: ((RecyclerView, Int, Int) -> Unit)) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        callback.invoke(recyclerView, dx, dy)
    }
}
