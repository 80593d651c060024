/*
 * Lists a product's options, one row per option. The shared view model is handed to each row
 * holder so the row can route its own taps. Assigning productOptions replaces the list and redraws
 * all rows. The list starts empty, so nothing shows until it is set.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.modules.quickopenproduct.QuickOpenProductViewModel
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.viewholders.QuickOpenProductOptionViewHolder

class QuickOpenProductOptionAdapter(
    private val viewModel: QuickOpenProductViewModel
) : RecyclerView.Adapter<QuickOpenProductOptionViewHolder>() {

    var productOptions : List<QuickOpenProductOptionViewItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickOpenProductOptionViewHolder {
        // The view model is given once at creation rather than on bind, so recycled holders keep
        // it.
        return QuickOpenProductOptionViewHolder(parent, viewModel)
    }

    override fun getItemCount(): Int {
        return productOptions.size
    }

    override fun onBindViewHolder(viewHolder: QuickOpenProductOptionViewHolder, position: Int) {
        val productOption = productOptions[position]
        // Indexing is in range because RecyclerView only asks for positions below getItemCount.
        viewHolder.bind(productOption)
    }
}
