/*
 * A FrameLayout that inflates the marker layout and runs an animation resource only on its
 * background view when asked.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewProductMarkerBinding

class ProductMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding =
        ViewProductMarkerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each call loads a new Animation instance and starts it on the background view, replacing any
     * animation already running there.
     */
    fun startAnimation() {
        binding.markerBackgroundView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.product_marker_background_animation))
    }
}
