package co.belvirex.app.utils.extensions

import android.view.View

/**
 * Various extension functions for changing the View visibility helper functions.
 *
 * @see visible()
 * @see gone()
 * @see invisible()
 * @see isVisible
 */

fun View.visible() {
  visibility = View.VISIBLE
}

fun View.gone() {
  visibility = View.GONE
}

fun View.invisible() {
  visibility = View.INVISIBLE
}

var View.isVisible
  get() = visibility == View.VISIBLE
  set(value) {
    // False maps to GONE, not INVISIBLE, so the view gives up its layout space.
    visibility = if (value) View.VISIBLE else View.GONE
  }

fun View.setIsVisible(isVisible: Boolean) {
  visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * This avoids a JVM name clash with the isVisible setter, which also compiles to setVisible.
 */
@JvmName("setVisibleTo")
fun View.setVisible(visible: Boolean) = setIsVisible(visible)
