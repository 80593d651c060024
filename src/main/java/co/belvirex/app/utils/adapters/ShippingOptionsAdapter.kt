/*
 * Builds one row per ShippingSelection in a fixed array for an ArrayAdapter-backed widget. Each
 * row shows the selection's icon, title and message, read from the resource ids the selection
 * carries.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import co.belvirex.app.R
import co.belvirex.app.databinding.ItemShippingOptionBinding
import co.belvirex.app.utils.enums.ShippingSelection

/**
 * Passes 0 as the layout resource because getView inflates item_shipping_option itself.
 */
class ShippingOptionsAdapter(
    context: Context,
    private val shippingOptions: Array<ShippingSelection>
) : ArrayAdapter<ShippingSelection>(context, 0, shippingOptions) {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val selection = shippingOptions[position]

        // Reuses the recycled row when one is passed in and inflates only for new rows.
        // attachToRoot is false, leaving attachment to the parent.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_shipping_option, parent, false)
        // The binding is rebuilt on every call instead of being cached on the view.
        val binding = ItemShippingOptionBinding.bind(view)

        binding.shippingIcon.setImageResource(selection.imageResource)
        binding.shippingTitleLabel.text = context.getString(selection.titleResource)
        binding.shippingSubtitleLabel.text = context.getString(selection.messageResource)

        return view
    }

}
