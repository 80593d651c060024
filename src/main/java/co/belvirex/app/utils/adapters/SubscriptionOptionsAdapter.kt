/*
 * Fills rows for a list of subscription options, reusing a row view when one is passed back.
 * ONE_TIME options show a one-time label and a plain price, and the save badge is hidden. Every
 * other option shows an interval label, a save-percent badge and a compare price. Both branches
 * set the label and the badge's visibility, so a recycled row does not keep the other branch's
 * state.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import co.belvirex.app.R
import co.belvirex.app.databinding.ItemSubscriptionOptionBinding
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setComparePrice
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import co.belvirex.utilities.extensions.numbers.orZero

class SubscriptionOptionsAdapter(
    context: Context,
    private val subscriptionOptions: List<RechargeSubscriptionOption>
) : ArrayAdapter<RechargeSubscriptionOption>(context, 0, subscriptionOptions) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // getOrNull yields null for an out-of-range position instead of throwing.
        val option = subscriptionOptions.getOrNull(position)

        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_subscription_option, parent, false)
        val binding = ItemSubscriptionOptionBinding.bind(view)

        // Only ONE_TIME takes this branch. A null option or any other purchase type falls to the
        // subscription branch.
        if (option?.purchaseType == PurchaseType.ONE_TIME) {
            binding.frequencyText.text = context.getString(R.string.one_time_purchase)
            binding.subscriptionView.gone()
            binding.price.text = option.price
        } else {
            // Picks the plural form by count: orderInterval 3 selects the plural string and also
            // fills in 3. A null unit resource or null interval leaves the string null.
            val orderIntervalString = safeLet(
                option?.orderIntervalUnit?.quantityStringRes, option?.orderInterval
            ) { orderIntervalResource, orderInterval ->
                view.resources.getQuantityString(
                    orderIntervalResource, orderInterval, orderInterval
                )
            }
            binding.frequencyText.text = context.getString(R.string.subscribe_every, orderIntervalString)
            // A missing discount becomes 0, and toInt drops any fraction, so 12.5 shows as 12.
            binding.subscriptionView.setText(
                context.getString(R.string.save_percent, option?.discountAmount?.orZero()?.toInt())
            )
            binding.subscriptionView.visible()
            // The compare price is set only when both the discounted and the initial price are
            // present.
            safeLet(option?.discountedPrice, option?.price) { discountedPrice, initialPrice ->
                binding.price.setComparePrice(discountedPrice, initialPrice)
            }
        }
        return view
    }
}
