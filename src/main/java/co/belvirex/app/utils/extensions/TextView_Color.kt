/*
 * Sets a TextView's text color from a color resource id, resolved against the view's context.
 */
package co.belvirex.app.utils.extensions

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.setTextResourceColor(@ColorRes colorRes: Int) {
  setTextColor(ContextCompat.getColor(context, colorRes))
}
