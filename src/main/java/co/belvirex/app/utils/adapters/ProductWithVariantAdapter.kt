/*
 * Shows a list of ProductWithVariantId entries, each in a ProductWithVariantViewHolder built with
 * the shared Glide manager. Taps are forwarded to the listener together with the source fixed at
 * construction.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.viewholders.ProductWithVariantViewHolder

import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

class ProductWithVariantAdapter(
    private val glideManager: RequestManager,
    private val listener: ProductWithVariantIdListener,
    private val source: ProductViewSource
) : RecyclerView.Adapter<ProductWithVariantViewHolder>()  {

    private var items = emptyList<ProductWithVariantId>()

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    fun bind(items: List<ProductWithVariantId>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductWithVariantViewHolder {
        return ProductWithVariantViewHolder(glideManager, parent)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ProductWithVariantViewHolder, position: Int) {
        // The entry is captured in a local so the click lambda reports the item bound here.
        val id = items[position]
        holder.item = id
        // The click listener is set again on every bind, so a recycled holder reports its current
        // item and not a previous one.
        holder.itemView.setSafeOnClickListener {
            listener.onProductClicked(id, source)
        }
    }
}
