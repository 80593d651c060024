/*
 * Builds each row of a list of payment types. The row shows the type's icon and label from the
 * `item_payment_option` layout.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import co.belvirex.app.R
import co.belvirex.app.databinding.ItemPaymentOptionBinding
import co.belvirex.app.utils.enums.PaymentType

class PaymentOptionsAdapter(context: Context, private val paymentOptions: Array<PaymentType>) :
    ArrayAdapter<PaymentType>(context, 0, paymentOptions) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val paymentType = paymentOptions[position]
        // Reuses the recycled row when there is one and inflates a new row only when none is
        // given.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_payment_option, parent, false)

        val binding = ItemPaymentOptionBinding.bind(view)
        binding.paymentIcon.setImageResource(paymentType.menuIconResource)
        binding.paymentLabel.text = context.getString(paymentType.labelResource)

        return view
    }
}
