/*
 * Shows one square thumbnail per URL, building each ImageView in code and loading it through the
 * RequestManager passed in.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import com.bumptech.glide.RequestManager

/**
 * The product thumbnails of the abandoned cart / checkout and checkout queue dialogs
 */
class AbandonedItemsAdapter(private val requestManager: RequestManager) :
    RecyclerView.Adapter<AbandonedItemsAdapter.ItemViewHolder>() {

    private var urls: List<String> = emptyList()

    fun setUrls(urls: List<String>) {
        this.urls = urls
        // Replaces the whole list, so every row is rebound; there is no diffing.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Converts the dp size to pixels: at density 2.0 that is 128 px, at 2.625 it is 168, and
        // toInt truncates any fraction.
        val size = parent.resources.displayMetrics.density * THUMBNAIL_SIZE_DP
        return ItemViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size.toInt(), size.toInt())
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun getItemCount(): Int = urls.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // position indexes urls directly, valid because getItemCount returns urls.size.
        holder.imageView.setUrlWithOwner(requestManager, urls[position])
    }

    class ItemViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private companion object {
        const val THUMBNAIL_SIZE_DP = 64
    }
}
