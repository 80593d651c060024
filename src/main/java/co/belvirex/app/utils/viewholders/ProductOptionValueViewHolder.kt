/*
 * Renders one option value as a card and turns taps into one of two callbacks. bind stores the
 * value and both callbacks in fields that the click listener set up in init reads at tap time. It
 * then sets the title, the unavailable marker and the selected or unselected styling. Until bind
 * has run, those fields are null and taps do nothing.
 */
package co.belvirex.app.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.databinding.ItemProductOptionBinding
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.productdetailsmodels.utils.extensions.asColor
import co.belvirex.app.utils.extensions.getCompatColor
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setTextResourceColor
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionValueViewItem

class ProductOptionValueViewHolder(parent: ViewGroup, view: View = parent.inflate(R.layout.item_product_option)) :
    RecyclerView.ViewHolder(view) {

    private val binding = ItemProductOptionBinding.bind(view)
    private var productOptionValue: QuickOpenProductOptionValueViewItem? = null
    private var selectionCallback: ((QuickOpenProductOptionValueViewItem) -> Unit)? = null
    private var unavailableSelectionCallback: ((QuickOpenProductOptionValueViewItem) -> Unit)? = null

    init {
        itemView.setSafeOnClickListener {
            // A tap on the value that is already selected is ignored. Otherwise availability
            // decides which callback receives the item, so an unavailable value never reaches
            // selectionCallback.
            productOptionValue?.let {
                if (!it.isSelected) {
                    if (it.isAvailableForPurchase) {
                        selectionCallback?.invoke(it)
                    } else {
                        unavailableSelectionCallback?.invoke(it)
                    }
                }
            }
        }
    }

    fun bind(
        productOptionValue: QuickOpenProductOptionValueViewItem,
        selectionCallback: ((QuickOpenProductOptionValueViewItem) -> Unit),
        unavailableSelectionCallback: ((QuickOpenProductOptionValueViewItem) -> Unit)
    ) {
        this.productOptionValue = productOptionValue
        this.selectionCallback = selectionCallback
        this.unavailableSelectionCallback = unavailableSelectionCallback

        binding.filterTitle.text = productOptionValue.name
        setAvailableOptions(productOptionValue)
        setSelectedOptionValue(productOptionValue)
    }

    private fun setAvailableOptions(productOption: QuickOpenProductOptionValueViewItem){
        // The overlay is visible exactly when the value cannot be bought; for example,
        // isAvailableForPurchase false shows it.
        binding.unavailableOptionView.setVisible(!productOption.isAvailableForPurchase)
    }

    private fun setSelectedOptionValue(productOptionValue: QuickOpenProductOptionValueViewItem) {
        if (productOptionValue.isSelected) {
            // A selected value gets the merchant accent on both stroke and title, on a white card.
            // If the accent is null or does not convert to a color, none of these three properties
            // is changed here.
            BelvirexConfiguration.merchantThemeAccent?.asColor?.let {
                binding.cardView.strokeColor = it
                binding.cardView.setCardBackgroundColor(itemView.context.getCompatColor(R.color.white))
                binding.filterTitle.setTextColor(it)
            }
        } else {
            // An unselected value uses one neutral color for both stroke and background, so the
            // border blends into the card, with gray title text.
            binding.cardView.strokeColor = itemView.context.getCompatColor(R.color.wild_sand)
            binding.cardView.setCardBackgroundColor(itemView.context.getCompatColor(R.color.wild_sand))
            binding.filterTitle.setTextResourceColor(R.color.price_gray)
        }
    }
}
