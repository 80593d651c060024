/*
 * Shows the values of one product option as a RecyclerView list and passes taps on them to
 * QuickOpenProductViewModel. Assigning productOption redraws every row. Each bound row gets its
 * value plus two callbacks, one for available values and one for unavailable ones, and both report
 * the owning option with the tapped value.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.modules.quickopenproduct.QuickOpenProductViewModel
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionValueViewItem
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.viewholders.ProductOptionValueViewHolder

class QuickOpenOptionValueAdapter(private val viewModel: QuickOpenProductViewModel) : RecyclerView.Adapter<ProductOptionValueViewHolder>() {

    var productOption: QuickOpenProductOptionViewItem? = null
        set(value) {
            field = value
            // Redraws all rows because a new option replaces the whole value list at once.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductOptionValueViewHolder {
        return ProductOptionValueViewHolder(parent)
    }

    override fun getItemCount(): Int {
        // A null option or null value list gives 0 through orZero, so the list is empty.
        return productOption?.values?.size.orZero()
    }

    override fun onBindViewHolder(viewHolder: ProductOptionValueViewHolder, position: Int) {
        val value: QuickOpenProductOptionValueViewItem? = productOption?.values?.get(position)
        // Binds only when both are non-null. The captured option tells the view model which option
        // the tapped value belongs to.
        safeLet(productOption, value) { option, selectedValue ->
            viewHolder.bind(
                productOptionValue = selectedValue,
                selectionCallback = { viewModel.onProductOptionValueClicked(option, it) },
                unavailableSelectionCallback = { viewModel.onUnavailableOptionValueClicked(option, it) }
            )
        }
    }
}
