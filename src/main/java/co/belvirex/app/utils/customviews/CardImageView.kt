/*
 * A rounded card that wraps one image view. XML attributes give the card's corner radius and the
 * inner image's source, scale type and adjustViewBounds, and setUrl later loads a remote image
 * through the setUrlWithOwner extension.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.cardview.widget.CardView
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewCardImageViewBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner

class CardImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Zero is never a valid resource id, so it marks that no android:src was given and the
         * image is left untouched.
         */
        private const val NO_RADIUS_NOR_IMAGE_RESOURCE_ID = 0
    }

    private val binding = ViewCardImageViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.CardImageView, defStyleAttr, 0
            )
            val radius = a.getDimension(R.styleable.CardImageView_imageRadius, 0f)
            val src = a.getResourceId(R.styleable.CardImageView_android_src, NO_RADIUS_NOR_IMAGE_RESOURCE_ID)
            // The scale type is read as a raw int and treated as a ScaleType ordinal; FIT_CENTER's
            // ordinal is the default when the attribute is absent.
            val scaleType = a.getInt(R.styleable.CardImageView_android_scaleType, ImageView.ScaleType.FIT_CENTER.ordinal)
            val adjustViewBounds = a.getBoolean(R.styleable.CardImageView_android_adjustViewBounds, false)

            this.radius = radius
            setupImageView(src, scaleType, adjustViewBounds)

            a.recycle()
        }
    }

    fun setUrl(url: String?) {
        binding.imageView.setUrlWithOwner(context, url)
    }

    private fun setupImageView(src: Int, scaleType: Int, adjustViewBounds: Boolean) {
        with(binding.imageView) {
            if (src != NO_RADIUS_NOR_IMAGE_RESOURCE_ID) {
                setImageResource(src)
            }

            // An out-of-range value falls back to FIT_CENTER instead of throwing an index error; a
            // value of 20, for example, gives FIT_CENTER.
            this.scaleType = if (scaleType in ImageView.ScaleType.values().indices) {
                ImageView.ScaleType.values()[scaleType]
            } else {
                ImageView.ScaleType.FIT_CENTER
            }

            this.adjustViewBounds = adjustViewBounds
        }
    }
}
