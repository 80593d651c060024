/*
 * Shows one product option as a titled row with a nested list of its values. bind fills the title
 * from the lowercased option name, gives the option to the adapter and scrolls to the selected
 * value.
 */
package co.belvirex.app.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.databinding.ItemQuickAddOptionsCategoryBinding
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductViewModel
import co.belvirex.app.utils.adapters.QuickOpenOptionValueAdapter
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import java.util.Locale

class QuickOpenProductOptionViewHolder(
    parent: ViewGroup,
    private val viewModel: QuickOpenProductViewModel,
    view: View = parent.inflate(R.layout.item_quick_add_options_category)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemQuickAddOptionsCategoryBinding.bind(view)

    /**
     * The adapter is created on first access and attached to the nested list at that moment, so
     * each holder attaches it only once.
     */
    private val adapter: QuickOpenOptionValueAdapter by lazy {
        QuickOpenOptionValueAdapter(viewModel).apply {
            binding.recyclerView.adapter = this
        }
    }

    fun bind(productOption: QuickOpenProductOptionViewItem) {
        binding.titleLabel.text = itemView.context.getString(R.string.select_your, productOption.name.orEmpty().lowercase(Locale.getDefault()))
        adapter.productOption = productOption

        // indexOfFirst returns -1 when no value is selected, which skips scrolling; if the third
        // value is selected, the list scrolls to position 2.
        productOption.values.indexOfFirst { it.isSelected }.takeIf { it != -1 }?.let {
            binding.recyclerView.smoothScrollToPosition(it)
        }
    }
}
