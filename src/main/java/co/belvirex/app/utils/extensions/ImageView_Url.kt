package co.belvirex.app.utils.extensions

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Loads [url] into the image view with the given Glide owner
 */
fun ImageView.setUrlWithOwner(requestManager: RequestManager, url: String?) {
    requestManager.load(url).into(this)
}

fun ImageView.setUrlWithOwner(context: Context, url: String?, @DrawableRes placeholder: Int? = null) {
    val request = Glide.with(context).load(url)
    (placeholder?.let { request.placeholder(it) } ?: request).into(this)
}

fun ImageView.setUrlWithOwnerNoPlaceholder(requestManager: RequestManager, url: String) {
    requestManager.load(url).dontAnimate().into(this)
}

/**
 * Fills the view with the image (crop) or fits the image inside it; null keeps the scale of the layout
 */
fun ImageView.setImageScale(fill: Boolean?) {
    fill?.let { scaleType = if (it) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER }
}
