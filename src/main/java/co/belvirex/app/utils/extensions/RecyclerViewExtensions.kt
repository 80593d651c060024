/*
 * Turns off change animations when the item animator is a SimpleItemAnimator, so updated items
 * redraw in place.
 */
package co.belvirex.app.utils.extensions

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

fun RecyclerView.removeItemAnimator() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}
