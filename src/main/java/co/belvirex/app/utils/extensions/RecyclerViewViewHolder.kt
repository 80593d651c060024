/*
 * Lets a view holder resolve string resources through its item view's context.
 */
package co.belvirex.app.utils.extensions

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.getString(@StringRes resId: Int): String {
    return itemView.context.getString(resId)
}
