/*
 * A compound horizontal button that inflates its own layout into itself. It takes its label from
 * the android:text attribute of the button_attributes styleable, and callers can later replace the
 * label or animate the arrow image's rotation.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewArrowButtonBinding

class ArrowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewArrowButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.button_attributes, 0, 0
            )

            binding.labelTextView.text = a.getString(R.styleable.button_attributes_android_text)

            a.recycle()
        }
    }

    fun setLabelText(text: String) {
        binding.labelTextView.text = text
    }

    /**
     * The angle is an absolute rotation in degrees, not an increment, so passing the arrow's
     * current angle again leaves it unmoved.
     */
    fun rotateArrowImage(angle: Float, duration: Long) {
        binding.arrowImageView.animate().setDuration(duration).rotation(angle)
    }
}
