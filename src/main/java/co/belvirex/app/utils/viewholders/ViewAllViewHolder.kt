/*
 * View-all item whose label text can come from an optional string resource and whose label taps
 * are passed on to the item view.
 */
package co.belvirex.app.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.databinding.ItemViewAllBinding
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener

open class ViewAllViewHolder(parent: ViewGroup, private val labelRes: Int? = null, view: View = parent.inflate(R.layout.item_view_all)) :
    RecyclerView.ViewHolder(view) {

    private val binding = ItemViewAllBinding.bind(view)

    init {
        labelRes?.let {
            binding.itemName.text = itemView.context.getString(it)
        }
        // callOnClick runs whatever listener is set on itemView, so tapping the label acts like
        // tapping the whole item.
        binding.itemName.setSafeOnClickListener {
            itemView.callOnClick()
        }
    }
}
