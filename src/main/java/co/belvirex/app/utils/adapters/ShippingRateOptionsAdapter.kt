/*
 * Reuses the platform single-choice row, overriding its text and checked state per position from
 * the rates array.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

import co.belvirex.app.models.checkout.ShippingRate

/**
 * Rows of the shipping-rate chooser: the rate's title and price, the selected rate checked
 */
class ShippingRateOptionsAdapter(
    context: Context,
    private val shippingRates: Array<ShippingRate>,
    private val selectedOption: ShippingRate?
) : ArrayAdapter<ShippingRate>(context, android.R.layout.simple_list_item_single_choice, shippingRates) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rate = shippingRates[position]
        val view = super.getView(position, convertView, parent) as CheckedTextView

        // Null parts are dropped before joining: title Standard with price $5.00 gives "Standard -
        // $5.00", a title alone just "Standard".
        view.text = listOfNotNull(rate.title, rate.priceV2?.amountAsCurrency).joinToString(" - ")
        // A rate without a handle is never checked, even if the selection's handle is also null.
        view.isChecked = rate.handle != null && rate.handle == selectedOption?.handle

        return view
    }
}
