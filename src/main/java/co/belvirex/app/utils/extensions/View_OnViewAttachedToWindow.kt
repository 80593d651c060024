/*
 * Runs the callback each time the view is attached to a window; the listener is never removed.
 */
package co.belvirex.app.utils.extensions

import android.view.View

fun View.onViewAttachedToWindow(callback: () -> Unit) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            callback()
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    })
}
