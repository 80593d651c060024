/*
 * A compound button that inflates an icon and a label into itself. Both are filled from the
 * android:text and android:src attributes of button_attributes, or later from resource ids passed
 * to setup.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewIconButtonBinding

class IconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewIconButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.button_attributes, 0, 0
            )

            binding.labelTextView.text = a.getString(R.styleable.button_attributes_android_text)
            binding.iconImageView.setImageResource(a.getResourceId(R.styleable.button_attributes_android_src, 0))

            a.recycle()
        }
    }

    /**
     * Both arguments are resource ids, not raw values; a title id that does not resolve makes
     * getString throw.
     */
    fun setup(iconRes: Int, titleRes: Int) {
        binding.iconImageView.setImageResource(iconRes)
        binding.labelTextView.text = context.getString(titleRes)
    }
}
