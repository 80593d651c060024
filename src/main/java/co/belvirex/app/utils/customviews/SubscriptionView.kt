/*
 * A FrameLayout showing one text label. The label can be set from the android:text XML attribute
 * at inflation and read or replaced later through getText and setText.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewSubscriptionBinding

class SubscriptionView @JvmOverloads constructor(
    context: Context ,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewSubscriptionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        if (attrs != null) {
            val attributes =
                context.obtainStyledAttributes(attrs, R.styleable.button_attributes, 0 , 0)
            // getString returns null when android:text is missing, which leaves the label empty.
            binding.label.text = attributes.getString(R.styleable.button_attributes_android_text)
            attributes.recycle()
        }
    }

    /**
     * Returns whatever the label currently shows, including text set from XML.
     */
    fun getText() : String {
        return binding.label.text.toString()
    }

    fun setText(text: String){
        binding.label.text = text
    }
}
